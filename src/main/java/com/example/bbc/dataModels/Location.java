/*
 * Serializable location record holding a barcode and a name.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class Location implements Serializable {
    public String Barcode;
    public String Name;
}
