/*
 * Serializable cart whose cartItems list starts empty, never null, and is the list the cart
 * adapter shows; the other fields hold a last added item, a last removed item and an added flag.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCart implements Serializable {
    public List<ShoppingCartItem> cartItems = new ArrayList<>();
    public ShoppingCartItem lastItemAdded;
    public ShoppingCartItem lastItemRemoved;
    public boolean isItemAdded;
}
