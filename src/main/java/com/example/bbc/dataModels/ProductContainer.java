/*
 * Models a container of scanned products, held as a list of detail lines that each carry a
 * barcode, style and quantity, plus the container's location, store and type. Containers come from
 * create or duplicate, which both stamp a random id, the current time and the store from
 * Settings.Instance, and they fill through the addProduct overloads, which bump an existing line
 * or append a new one. ContentType (MP, SS, MS, EP) decides what isProductAllowed accepts, and
 * getMinContentType reports the narrowest type the current lines fit. The type id is resolved
 * against State.Instance.productContainerTypes, and the cart button handlers change
 * State.Instance.shoppingCart through the activity and adapter fields the caller sets.
 */
package com.example.bbc.dataModels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.example.bbc.adapters.ShoppingCartAdapter;
import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;
import com.example.bbc.utility.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ProductContainer implements Serializable,Cloneable{
    public enum Types{
        Default,
        Inventory,
        Picking,
        Packing,
        Storage,
        IndivisibleStorage,
    }
    public ProductContainer() {
    }
    public UUID ProductContainerId;
    public Date CreateTime;
    public UUID EntranceGoodsId;
    public String Barcode;
    public String ProductContainerName;
    public String Notes;
    public Date TransferTime;
    public String LocationName;
    public String LocationBarcode;
    public Integer CauseId;
    public Integer DeliveryStoreId;
    public Integer StoreId;
    public Integer ProductContainerTypeId;
    /**
     * Starts as an empty list, and the loops in this class assume it is non-null; only
     * getMinContentType also treats null as empty.
     */
    public List<ProductContainerDetail> ProductContainerDetails = new ArrayList<>();
    /**
     * Gson reads and writes this field under the JSON key "Locations".
     */
    @SerializedName("Locations")
    public Location Location;
    @Expose(deserialize = false, serialize = false)
    public boolean IsWorkingContainer = false;
    /**
     * The valid codes are those mapped in getContentTypeString. isProductAllowed calls equals on
     * this value, so it must not be null there, while getContentTypeString handles null.
     */
    @Expose(deserialize = false, serialize = false)
    public String ContentType ="MP";
    /**
     * Settings.Instance must already be set, because the store id is read from it; the name comes
     * from Util.getUDCName of the barcode.
     */
    public static ProductContainer create(String barcode,Types productContainerType){
        ProductContainer productContainer = new ProductContainer();
        productContainer.Barcode = barcode;
        productContainer.ProductContainerName = Util.getUDCName(barcode);
        productContainer.CreateTime = Calendar.getInstance().getTime();
        productContainer.ProductContainerId = UUID.randomUUID();
        productContainer.StoreId = Settings.Instance.storeId;
        productContainer.setProductContainerType(productContainerType);
        return productContainer;
    }
    /**
     * When no type record is found for the enum value, the id falls back to 1.
     */
    public void setProductContainerType(Types productContainerType){
        ProductContainerType type = ProductContainerType.getProductContainerType(productContainerType);
        if(type != null){
            this.ProductContainerTypeId = type.ProductContainerTypeId;
        }else{
            this.ProductContainerTypeId = 1;
        }
    }
    /**
     * Does a linear search of the global type list by id. It returns null both when the id is
     * unset and when nothing matches, and getTypeString tells these two cases apart.
     */
    public ProductContainerType getProductContainerType(){
        if (this.ProductContainerTypeId == null)
            return null;
        for (ProductContainerType productContainerType: State.Instance.productContainerTypes) {
            if(this.ProductContainerTypeId.equals(productContainerType.ProductContainerTypeId))
                return productContainerType;
        }
        return null;
    }
    public String getTypeString(Context context) {
        ProductContainerType productContainerType = getProductContainerType();
        if(productContainerType != null)
            return productContainerType.getCodeString(context);
        // Type not found in the state list: shows the raw numeric id instead, or nothing when unset.
        return this.ProductContainerTypeId == null ? "" : Integer.toString(this.ProductContainerTypeId);
    }
    /**
     * Matches by barcode: a repeated scan adds one to the first line with that barcode, and a new
     * barcode appends a processed line with quantity 1. For example, scanning A, A, B gives line A
     * with 2 and line B with 1.
     */
    public void addProduct(String barcode){
        for (ProductContainerDetail productContainerDetail : this.ProductContainerDetails) {
            if(barcode.equals(productContainerDetail.Barcode)){
                productContainerDetail.Quantity++;//todo quantity might be more than 1 by required
                return;
            }
        }
            ProductContainerDetail detail = new ProductContainerDetail();
            detail.Quantity = 1;//todo quantity might be more than 1 by required
            detail.Barcode = barcode;
            detail.IsProcessed = true;
            this.ProductContainerDetails.add(detail);
    }
    /**
     * Matches by StyleId rather than barcode, so different barcodes of one style share a line.
     * That line's BarcodeInfo is replaced by the latest scan, but its Barcode stays the first one.
     * product.StyleId must be non-null, because equals is called on it.
     */
    public void addProduct(WSBarcodeInfo product){
        ProductContainerDetail currentDetail = null;
        for (ProductContainerDetail productContainerDetail : this.ProductContainerDetails) {
            if(product.StyleId.equals(productContainerDetail.StyleId)){
                currentDetail = productContainerDetail;
                break;
            }
        }
        if(currentDetail != null){
            currentDetail.Quantity++;//todo quantity might be more than 1 by required
            currentDetail.BarcodeInfo = product;
        }else {
            ProductContainerDetail detail = new ProductContainerDetail();
            detail.Quantity = 1;//todo quantity might be more than 1 by required
            detail.Barcode = product.Barcode;
            detail.StyleId = product.StyleId;
            detail.BarcodeInfo = product;
            detail.IsProcessed = true;
            this.ProductContainerDetails.add(detail);
        }
    }
    /**
     * Never merges with an existing line and copies the picking item's current quantity and detail
     * ids, so calling it twice with the same item creates two lines.
     */
    public void addProduct(PickingItem pickingItem){
        ProductContainerDetail detail = new ProductContainerDetail();
        detail.Quantity = pickingItem.CurrentQuantity;//todo quantity might be more than 1 by required
        detail.Barcode = pickingItem.ProductBarcode;
        detail.StyleId = pickingItem.StyleId;
        detail.IsProcessed = true;
        detail.PickingDetailId = pickingItem.PickingDetailId;
        detail.StorageDetailId = pickingItem.StorageDetailId;
        this.ProductContainerDetails.add(detail);
    }
    /**
     * Sums quantities rather than counting lines: lines holding 2 and 3 give 5.
     */
    public int getProductsCount(){
        int count = 0;
        for(ProductContainerDetail p : ProductContainerDetails){
            count += p.Quantity;
        }
        return count;
    }
    /**
     * location must be non-null; its barcode and name are copied into the flat fields next to the
     * object.
     */
    public void addLocation(Location location) {
        this.Location = location;
        this.LocationBarcode = location.Barcode;
        this.LocationName = location.Name;
    }
    /**
     * Returns true when no line has this barcode or that line has no barcode info yet.
     */
    public boolean shouldLoadBarcodeInfo(String barcode){
        ProductContainerDetail product = getProduct(barcode);
        if(product == null || product.BarcodeInfo == null)
            return true;
        return false;
    }
    /**
     * Reads the first line with this barcode; a result of 0 also means the barcode is absent.
     */
    public int getProductQuantity(String barcode){
        ProductContainerDetail product = getProduct(barcode);
        if(product != null)
            return product.Quantity;
        return 0;
    }
    /**
     * Unlike getProduct, this sets every line whose barcode matches, not just the first.
     */
    public void setProductQuantity(String barcode,int quantity){
        for (ProductContainerDetail detail: ProductContainerDetails) {
            if(barcode.equals(detail.Barcode)){
                 detail.Quantity = quantity;
            }
        }
    }
    /**
     * Object.clone gives a shallow copy, so the detail list, Location and the other references
     * stay shared with the original.
     */
    @Override
    public ProductContainer clone() throws CloneNotSupportedException {
        return (ProductContainer)super.clone();
    }

    /**
     * Gives the copy its own list of cloned lines, plus a new id, name, time and store. Location,
     * Notes, type and the remaining fields carry over from the original.
     */
    public ProductContainer duplicate(String barcode) throws Exception {
        ProductContainer productContainer = this.clone();
        productContainer.ProductContainerDetails = cloneList(productContainer.ProductContainerDetails);
        productContainer.Barcode = barcode;
        productContainer.CreateTime = Calendar.getInstance().getTime();
        productContainer.ProductContainerName = Util.getUDCName(barcode);
        productContainer.ProductContainerId = UUID.randomUUID();
        productContainer.StoreId = Settings.Instance.storeId;
        return productContainer;
    }
    /**
     * Clones each detail in order into a presized list; a failing detail.clone() propagates to the
     * caller.
     */
    public static List<ProductContainerDetail> cloneList(List<ProductContainerDetail> details) throws Exception {
        List<ProductContainerDetail> cloneList = new ArrayList<ProductContainerDetail>(details.size());
        for (ProductContainerDetail detail:
             details) {
            cloneList.add(detail.clone());
        }
        return cloneList;
    }

    /**
     * A null or unknown code gives an empty label.
     */
    public String getContentTypeString() {
        if(ContentType == null)
            return "";
        switch (ContentType) {
            case "MP":
                return "Multiple Products";
            case "SS":
                return "Single Size";
            case "MS":
                return "Multiple Sizes";
            case "EP":
                return "Extra Products";
            default:
                return "";
        }
    }
    /**
     * Returns the first line whose barcode equals the argument, or null. barcode must be non-null.
     */
    public ProductContainerDetail getProduct(String barcode){
        for (ProductContainerDetail productContainerDetail : this.ProductContainerDetails) {
            if(barcode.equals(productContainerDetail.Barcode)){
               return productContainerDetail;
            }
        }
        return null;
    }
    // check whether the product should be allowed or not
    public boolean isProductAllowed(WSBarcodeInfo barcodeInfo, EntranceGoods currentEntranceGoods) {
        if(ContentType.equals("EP")) // Extra Products. Means that all products can be allowed to add.
            return true;
        if(currentEntranceGoods != null && currentEntranceGoods.EntranceGoodsDetails != null) { // check from entrance goods details
            // When the entrance goods carry a detail list, the product's style must appear in it
            // before the content type rules run. An empty list therefore rejects every product
            // unless the type is EP.
            boolean allowed = false;
            for (EntranceGoodsDetail detail : currentEntranceGoods.EntranceGoodsDetails) {
                if (detail.StyleId.equals(barcodeInfo.StyleId)) {
                    allowed = true;
                    break;
                }
            }
            if(!allowed)
                return false;

        }
        if(ContentType.equals("SS")) { // Single Size. should check the style ids of products should be same
            for (ProductContainerDetail productContainerDetail : ProductContainerDetails) { // check the all products which exists in the container.
                if (!barcodeInfo.StyleId.equals(productContainerDetail.StyleId)) {
                    return false;
                }
            }
        }else if(ContentType.equals("MS")) {// Multiple Sizes means that it can content multiple sizes but just same style. So should check the product ids of products should be same
            for (ProductContainerDetail productContainerDetail : ProductContainerDetails) { // check the all products which exists in the container.
                // Lines without BarcodeInfo are skipped here, so a line added by plain barcode
                // never blocks a product in MS.
                if(productContainerDetail.BarcodeInfo != null && !productContainerDetail.BarcodeInfo.ProductId.equals(barcodeInfo.ProductId)){
                    return false;
                }
            }
        }
        // MP, or any other code, accepts the product once the entrance goods check passes.
        return true;
    }
    public String getMinContentType(EntranceGoods currentEntranceGoods) {
        if (ProductContainerDetails == null || ProductContainerDetails.size() == 0 )
            return "SS"; // empty container means that it is SS
        // start from extra products check down to single size.

        if(currentEntranceGoods != null && currentEntranceGoods.EntranceGoodsDetails != null) { // check from entrance goods details
            // Any line whose style is missing from the entrance goods makes the container EP at
            // once, before the other checks.
            for (ProductContainerDetail detail : ProductContainerDetails) {
                boolean exists = false;
                for (EntranceGoodsDetail eGD : currentEntranceGoods.EntranceGoodsDetails) {
                    if (eGD.StyleId.equals(detail.StyleId)) {
                        exists = true;
                        break;
                    }
                }
                if(!exists)
                    return "EP"; //if product does not exists in Entrance Goods, then it can contain multiple products from other styles
            }
        }

        boolean isMultipleStyle = false;
        // Each line is compared only with the first. A different ProductId, when both have
        // BarcodeInfo, returns MP at once; a different or missing style marks MS. For example, one
        // product in styles X and Y gives MS, and a single line gives SS.
        ProductContainerDetail detail1 = ProductContainerDetails.get(0);
        for (int i=1 ; i<ProductContainerDetails.size(); i++) {
            ProductContainerDetail detail2 = ProductContainerDetails.get(i);
            if (detail1.BarcodeInfo != null && detail2.BarcodeInfo != null && !detail1.BarcodeInfo.ProductId.equals(detail2.BarcodeInfo.ProductId)) {// These products belong to different products
                return "MP"; // it can contain multiple products
            }else if(detail1.StyleId == null || !detail1.StyleId.equals(detail2.StyleId)){
                isMultipleStyle = true;
            }
        }
        if(isMultipleStyle)
            return "MS";
        return "SS"; // if exists only one product in container or it includes only same product that means that it can contain only one product
    }
    /**
     * List.remove removes the first element equal to detail, if there is one.
     */
    public void removeDetail(ProductContainerDetail detail) {
        this.ProductContainerDetails.remove(detail);
    }
    /**
     * The caller must set this before onCreate or showQuantity is used, because both dereference
     * it.
     */
    public Activity activity;
    public void onCreate(Bundle savedInstanceState) {
        activity.setTitle("ProductContainer");
    }
    public ShoppingCartAdapter adapter;

    public void showQuantity(ProductContainerDetail detail){
        // The entered quantity is limited to 0..1000.
        Util.requestQuantityForProduct(activity, detail.Barcode, 0,1000,(value) -> {detail.Quantity = value;});
    }


    /**
     * Lowers the cart line by one, except that a quantity of exactly 1 jumps to -1, skipping 0.
     * The item is then recorded as last removed and the list is refreshed.
     */
    public void onMinusButtonClick(int groupPosition) {
        ShoppingCartItem item = State.Instance.shoppingCart.cartItems.get(groupPosition);
        if(item.quantity == 1)
            item.quantity = -1.0;
        else
            item.quantity = item.quantity - 1;
        State.Instance.shoppingCart.lastItemRemoved = item;
        State.Instance.shoppingCart.isItemAdded = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors the minus button: -1 jumps to 1, skipping 0. The guard leaves the item unchanged
     * when its quantity lies strictly between -1 and 0 (for example -0.5) and it has a
     * ReturnProductMovementId.
     */
    public void onPlusButtonClick(int groupPosition) {
        ShoppingCartItem item = State.Instance.shoppingCart.cartItems.get(groupPosition);
        if(item.quantity < 0 && item.quantity+1 > 0 && item.ReturnProductMovementId != null)return;
        if(item.quantity == -1)
            item.quantity = 1.0;
        else
            item.quantity = item.quantity + 1;
        State.Instance.shoppingCart.lastItemAdded = item;
        State.Instance.shoppingCart.isItemAdded = true;
        adapter.notifyDataSetChanged();
    }
    /**
     * Each line takes the first info with the same StyleId, which overwrites its barcode and info;
     * lines without a match keep theirs. Lines that share a style therefore all end up with the
     * same barcode.
     */
    public void setWSBarcodeInfoDetails(List<WSBarcodeInfo> barcodeInfoList){
        for (ProductContainerDetail productContainerDetail : this.ProductContainerDetails) {
            for (WSBarcodeInfo barcodeInfo : barcodeInfoList) {
                if(barcodeInfo.StyleId.equals(productContainerDetail.StyleId))
                {
                    productContainerDetail.Barcode = barcodeInfo.Barcode;
                    productContainerDetail.BarcodeInfo = barcodeInfo;
                    break;
                }
            }
        }
    }
}
