/*
 * Serializable picked line with a barcode, a style, a current quantity and picking and storage
 * detail ids.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class PickingItem implements Serializable {
    public String ProductBarcode;
    public Integer StyleId;
    public int CurrentQuantity;
    public Integer PickingDetailId;
    public Integer StorageDetailId;
}
