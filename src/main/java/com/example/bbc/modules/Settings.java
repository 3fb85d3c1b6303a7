package com.example.bbc.modules;

import android.content.Context;

import java.io.Serializable;

/**
 * The app's settings, kept as one singleton.
 */
public class Settings implements Serializable {
    public static Settings Instance;
    public int storeId;
    public boolean isPrinterEnabled;
    /**
     * Not serialised; initPrinter creates it again.
     */
    public transient Printer printer;

    public void initPrinter(Context context) {
        printer = new Printer(context);
    }
}
