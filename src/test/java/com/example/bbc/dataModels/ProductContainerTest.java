/*
 * Runs the container model under Robolectric against fresh singletons, with store 3 and a type
 * list that holds only Packing with id 4. The tests cover how creation picks a type id, how added
 * products merge into lines, copying through duplicate, the SS, MS, MP and EP content type rules,
 * and filling barcode info into lines by style. Small helpers build barcode info, picking items
 * and entrance goods with chosen style ids.
 */
package com.example.bbc.dataModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductContainerTest {
    @Before
    public void setUp() {
        // Store 3 is what every created container is expected to carry.
        Settings.Instance = new Settings();
        Settings.Instance.storeId = 3;
        State.Instance = new State();
        // Packing is the only listed type, so any other type must take the fallback id.
        ProductContainerType packing = new ProductContainerType();
        packing.ProductContainerTypeId = 4;
        packing.Code = ProductContainer.Types.Packing;
        State.Instance.productContainerTypes.add(packing);
    }

    private static WSBarcodeInfo info(String barcode, int styleId, int productId) {
        WSBarcodeInfo info = new WSBarcodeInfo();
        info.Barcode = barcode;
        info.StyleId = styleId;
        info.ProductId = productId;
        return info;
    }

    private static PickingItem pickingItem(String barcode, int styleId, int quantity) {
        PickingItem item = new PickingItem();
        item.ProductBarcode = barcode;
        item.StyleId = styleId;
        item.CurrentQuantity = quantity;
        // Every picking item gets detail id 8, which the merge test then finds copied onto its
        // line.
        item.PickingDetailId = 8;
        return item;
    }

    /**
     * One detail is added per style id given, so entranceGoods(10, 11, 12) lists exactly those
     * three styles.
     */
    private static EntranceGoods entranceGoods(int... styleIds) {
        EntranceGoods goods = new EntranceGoods();
        goods.EntranceGoodsDetails = new ArrayList<>();
        for (int styleId : styleIds) {
            EntranceGoodsDetail detail = new EntranceGoodsDetail();
            detail.StyleId = styleId;
            goods.EntranceGoodsDetails.add(detail);
        }
        return goods;
    }

    @Test
    public void createUsesListedTypeOrFallsBackToIdOne() {
        ProductContainer packing = ProductContainer.create("P1", ProductContainer.Types.Packing);
        assertEquals("UDC P1", packing.ProductContainerName);
        assertEquals(Integer.valueOf(3), packing.StoreId);
        assertEquals(Integer.valueOf(4), packing.ProductContainerTypeId);
        assertEquals("Packing", packing.getTypeString(RuntimeEnvironment.getApplication()));

        // Picking is not in the list, so its type id falls back to 1 and its type text is that id,
        // "1".
        ProductContainer picking = ProductContainer.create("P2", ProductContainer.Types.Picking);
        assertEquals(Integer.valueOf(1), picking.ProductContainerTypeId);
        assertEquals("1", picking.getTypeString(RuntimeEnvironment.getApplication()));
        // A container built directly, with no type, gives empty type text.
        assertEquals("", new ProductContainer().getTypeString(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void addProductMergesByBarcodeOrStyleAndPickingNeverMerges() {
        ProductContainer container = ProductContainer.create("C1", ProductContainer.Types.Default);
        // Two scans of 100 become one line with quantity 2, and 200 starts a second line.
        container.addProduct("100");
        container.addProduct("100");
        container.addProduct("200");
        assertEquals(2, container.ProductContainerDetails.size());
        assertEquals(2, container.getProductQuantity("100"));

        WSBarcodeInfo second = info("301", 30, 3);
        // 300 and 301 share style 30, so the second merges into the first by style: quantity 2,
        // barcode still 300, but BarcodeInfo replaced by the later object.
        container.addProduct(info("300", 30, 3));
        container.addProduct(second);
        ProductContainerDetail styleLine = container.ProductContainerDetails.get(2);
        assertEquals(3, container.ProductContainerDetails.size());
        assertEquals(2, styleLine.Quantity);
        assertEquals("300", styleLine.Barcode);
        assertSame(second, styleLine.BarcodeInfo);

        // Picking items never merge, even with the same barcode and style, so these make lines
        // four and five.
        container.addProduct(pickingItem("400", 40, 2));
        container.addProduct(pickingItem("400", 40, 2));
        assertEquals(5, container.ProductContainerDetails.size());
        assertEquals(Integer.valueOf(8), container.ProductContainerDetails.get(4).PickingDetailId);
        // The count sums the line quantities: 2 and 1 from the scans, 2 from style 30, and 2 for
        // each picking line gives 9.
        assertEquals(2 + 1 + 2 + 2 + 2, container.getProductsCount());
    }

    @Test
    public void duplicateHasNewIdentityAndItsOwnLines() throws Exception {
        ProductContainer source = ProductContainer.create("C1", ProductContainer.Types.Packing);
        source.addProduct("100");
        // The copy gets a new id, the name "UDC C2" and the source's type id.
        ProductContainer copy = source.duplicate("C2");
        assertNotEquals(source.ProductContainerId, copy.ProductContainerId);
        assertEquals("UDC C2", copy.ProductContainerName);
        assertEquals(source.ProductContainerTypeId, copy.ProductContainerTypeId);
        // Changing and adding lines on the copy leaves the source with one line of quantity 1, so
        // the copy's lines are its own objects.
        copy.setProductQuantity("100", 9);
        copy.addProduct("200");
        assertEquals(1, source.ProductContainerDetails.size());
        assertEquals(1, source.getProductQuantity("100"));
    }

    @Test
    public void contentTypeRules() {
        ProductContainer container = ProductContainer.create("C1", ProductContainer.Types.Default);
        EntranceGoods goods = entranceGoods(10, 11, 12);
        // An empty container, or one holding only style 10, is expected to report SS.
        assertEquals("SS", container.getMinContentType(goods));
        container.addProduct(info("1", 10, 1));
        assertEquals("SS", container.getMinContentType(goods));

        // EP accepts style 99, which is not among the goods; MP refuses it when goods are given
        // and accepts it when goods are null.
        container.ContentType = "EP";
        assertTrue(container.isProductAllowed(info("9", 99, 9), goods));
        container.ContentType = "MP";
        assertFalse(container.isProductAllowed(info("9", 99, 9), goods));
        assertTrue(container.isProductAllowed(info("9", 99, 9), null));
        // SS accepts another code of style 10 but refuses style 11; MS accepts style 11 with the
        // same product 1, yet refuses product 2 when goods are null.
        container.ContentType = "SS";
        assertTrue(container.isProductAllowed(info("2", 10, 1), goods));
        assertFalse(container.isProductAllowed(info("3", 11, 1), goods));
        container.ContentType = "MS";
        assertTrue(container.isProductAllowed(info("3", 11, 1), goods));
        assertFalse(container.isProductAllowed(info("4", 12, 2), null));

        // Adding style 11 of product 1 moves the result to MS, and style 12 of product 2 moves it
        // to MP. The same lines checked against goods of styles 10 and 11 only, which lack 12,
        // give EP.
        container.addProduct(info("3", 11, 1));
        assertEquals("MS", container.getMinContentType(goods));
        container.addProduct(info("4", 12, 2));
        assertEquals("MP", container.getMinContentType(goods));
        assertEquals("EP", container.getMinContentType(entranceGoods(10, 11)));

        // Lines from plain codes carry no barcode info; two such codes give EP with goods and MS
        // without, and SS then refuses a product when goods are null.
        ProductContainer scanned = ProductContainer.create("C2", ProductContainer.Types.Default);
        scanned.addProduct("100");
        scanned.addProduct("200");
        assertEquals("EP", scanned.getMinContentType(goods));
        assertEquals("MS", scanned.getMinContentType(null));
        scanned.ContentType = "SS";
        assertFalse(scanned.isProductAllowed(info("2", 10, 1), null));
    }

    @Test
    public void setWSBarcodeInfoDetailsFillsLinesByStyle() {
        ProductContainer container = ProductContainer.create("C1", ProductContainer.Types.Default);
        // The two picking lines have styles 10 and 20, and the plain line has no style.
        container.addProduct(pickingItem("old", 10, 1));
        container.addProduct(pickingItem("other", 20, 1));
        container.addProduct("plain");
        WSBarcodeInfo info = info("new", 10, 1);
        // Style 10 matches both "new" and "later", and the earlier "new" wins, setting both
        // barcode and info. Style 20 matches nothing, so its line keeps "other" and null info, and
        // the unused style 30 changes no line.
        container.setWSBarcodeInfoDetails(Arrays.asList(info("unused", 30, 3), info, info("later", 10, 1)));
        assertEquals("new", container.ProductContainerDetails.get(0).Barcode);
        assertSame(info, container.ProductContainerDetails.get(0).BarcodeInfo);
        assertEquals("other", container.ProductContainerDetails.get(1).Barcode);
        assertNull(container.ProductContainerDetails.get(1).BarcodeInfo);
    }
}
