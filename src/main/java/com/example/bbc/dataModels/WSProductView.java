/*
 * Serializable product view record holding only an icon bitmap.
 */
package com.example.bbc.dataModels;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WSProductView implements Serializable {
    public Bitmap ImageIcon;
}
