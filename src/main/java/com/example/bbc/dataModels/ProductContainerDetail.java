/*
 * One product line of a container, with its quantity, barcode, style, processed flag, barcode info
 * and detail ids.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class ProductContainerDetail implements Serializable, Cloneable {
    public int Quantity;
    public String Barcode;
    public Integer StyleId;
    public boolean IsProcessed;
    public WSBarcodeInfo BarcodeInfo;
    public Integer PickingDetailId;
    public Integer StorageDetailId;

    /**
     * Object.clone copies field values one by one, so the copy shares the same BarcodeInfo object
     * as its source.
     */
    @Override
    public ProductContainerDetail clone() throws CloneNotSupportedException {
        return (ProductContainerDetail) super.clone();
    }
}
