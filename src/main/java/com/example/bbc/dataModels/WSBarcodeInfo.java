/*
 * Serializable barcode record with the barcode, style and product ids, and an icon bitmap.
 */
package com.example.bbc.dataModels;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WSBarcodeInfo implements Serializable {
    public String Barcode;
    public Integer StyleId;
    public Integer ProductId;
    public Bitmap ImageIcon;
}
