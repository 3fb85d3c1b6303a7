/*
 * Process-wide singleton for loaded data and user input. Every list, the image map and the cart
 * start empty and never null, so readers such as the cart adapter can use them at once. The
 * restore test expects the bitmaps to come back null and the image map empty after process death.
 */
package com.example.bbc.modules;

import android.graphics.Bitmap;

import com.example.bbc.dataModels.PaymentType;
import com.example.bbc.dataModels.ProductContainerType;
import com.example.bbc.dataModels.ShoppingCart;
import com.example.bbc.dataModels.WSProductView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the app has loaded and the user has entered, kept as one singleton.
 */
public class State implements Serializable {
    public static State Instance;
    public List<ProductContainerType> productContainerTypes = new ArrayList<>();
    public List<WSProductView> products = new ArrayList<>();
    public HashMap<String, Bitmap> productImages = new HashMap<>();
    public List<PaymentType> payments = new ArrayList<>();
    public ShoppingCart shoppingCart = new ShoppingCart();
}
