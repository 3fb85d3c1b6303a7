/*
 * Cart line with a Double quantity, which the tests set negative, plus barcode info and a return
 * movement id.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class ShoppingCartItem implements Serializable {
    public Double quantity;
    public Integer ReturnProductMovementId;
    public WSBarcodeInfo barcodeInfo;
}
