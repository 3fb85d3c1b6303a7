/*
 * Drives the launcher activity under Robolectric by typing codes into the barcode field, answering
 * quantity dialogs and tapping cart row buttons. Other tests save and restore the global
 * singletons through a bundle written to a parcel and read back, as happens after process death.
 * Each test starts with both singletons null so that onCreate builds them again, and the helpers
 * idle the main looper after each action so posted dialog and list work is done before the
 * assertions.
 */
package com.example.bbc.ipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bbc.dataModels.PaymentType;
import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.example.bbc.dataModels.WSProductView;
import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void clearSingletons() {
        // Singletons outlive a test, so without this onCreate would reuse the previous test's
        // settings and state.
        Settings.Instance = null;
        State.Instance = null;
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    static ActivityController<MainActivity> launch(Bundle savedInstanceState) throws Exception {
        // The class comes from the manifest's launch intent, so the tests also check that the
        // launcher entry is a MainActivity; asSubclass throws ClassCastException otherwise.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent);
        // A non-null bundle is passed to setup as the saved state, as on a restart after the
        // process was killed.
        return savedInstanceState == null ? controller.setup() : controller.setup(savedInstanceState);
    }

    static void idle() {
        // Runs the main looper's pending work, up to 100 ms ahead, so dialogs, toasts and list
        // layout happen before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void scan(MainActivity activity, String barcode) {
        EditText field = activity.findViewById(R.id.barcode);
        field.setText(barcode);
        // onEditorAction reaches the listener with a null event, which takes the same path as an
        // IME action.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static void answerQuantity(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    private static void setAppImportance(int importance) {
        // Fakes the running process list so the app reports the given importance; the save tests
        // set it to cached just before saving.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private static ShoppingCartItem cartItem(String barcode, double quantity) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.barcodeInfo = new WSBarcodeInfo();
        item.barcodeInfo.Barcode = barcode;
        item.quantity = quantity;
        return item;
    }

    /**
     * Taps a button in the given row, lets the list rebind, and returns that row's new text.
     */
    private static String rowAfterClick(ListView cart, int row, int button) {
        cart.getChildAt(row).findViewById(button).performClick();
        idle();
        return ((TextView) cart.getChildAt(row).findViewById(R.id.cartItemText)).getText().toString();
    }

    @Test
    public void scansContainerAndProductsWithQuantitiesAndStepsCartLines() throws Exception {
        // commit writes the preference at once, so onCreate reads store 7.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("storeId", 7).commit();
        MainActivity activity = launch(null).get();

        // The first scan opens the container, and the title and store id come from it.
        scan(activity, "C100");
        assertEquals("ProductContainer", activity.getTitle().toString());
        assertEquals(Integer.valueOf(7), activity.container.StoreId);
        scan(activity, "1001");
        assertEquals("1001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // 1001 is set to 5; the next code's answer of 1001 is over the maximum of 1000 and is
        // refused with a toast.
        answerQuantity("5", AlertDialog.BUTTON_POSITIVE);
        scan(activity, "8690000000012");
        answerQuantity("1001", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter a quantity from 0 to 1000.", ShadowToast.getTextOfLatestToast());
        // Scanning 1001 again adds one, making 6, and cancelling leaves that. With 1 on the
        // refused line the total is 7, shown once focus returns.
        scan(activity, "1001");
        answerQuantity("9", AlertDialog.BUTTON_NEGATIVE);
        activity.onWindowFocusChanged(true);
        assertEquals("UDC C100 · Default · Multiple Products · 7 products",
                ((TextView) activity.findViewById(R.id.summary)).getText().toString());

        // The second line is a return line with quantity -0.5.
        State.Instance.shoppingCart.cartItems.add(cartItem("1001", 1.0));
        State.Instance.shoppingCart.cartItems.add(cartItem("1002", -0.5));
        State.Instance.shoppingCart.cartItems.get(1).ReturnProductMovementId = 3;
        activity.adapter.notifyDataSetChanged();
        idle();
        ListView cart = activity.findViewById(R.id.cart);
        // The expected texts trace the steps. Minus on 1.0 gives -1.0, not 0, and plus gives 1.0
        // and then 2.0. On the return line, plus leaves -0.5 and minus gives -1.5.
        assertEquals("1001  -1.0", rowAfterClick(cart, 0, R.id.minus));
        assertEquals("1001  1.0", rowAfterClick(cart, 0, R.id.plus));
        assertEquals("1001  2.0", rowAfterClick(cart, 0, R.id.plus));
        assertEquals("1002  -0.5", rowAfterClick(cart, 1, R.id.plus));
        assertEquals("1002  -1.5", rowAfterClick(cart, 1, R.id.minus));
    }

    @Test
    public void restoresSettingsAndStateAfterProcessDeath() throws Exception {
        // Fills every bitmap-holding part of State and turns the printer on with store 5.
        ActivityController<MainActivity> controller = launch(null);
        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        WSProductView product = new WSProductView();
        product.ImageIcon = image;
        State.Instance.products.add(product);
        PaymentType payment = new PaymentType();
        payment.ImageIcon = image;
        State.Instance.payments.add(payment);
        State.Instance.productImages.put("1001", image);
        State.Instance.shoppingCart.cartItems.add(cartItem("1001", 2.0));
        State.Instance.shoppingCart.cartItems.get(0).barcodeInfo.ImageIcon = image;
        Settings.Instance.isPrinterEnabled = true;
        Settings.Instance.storeId = 5;
        Settings.Instance.initPrinter(RuntimeEnvironment.getApplication());

        // Writing the bundle to a parcel and reading it back, then clearing both singletons,
        // reproduces a fresh process that has only the saved bundle.
        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Bundle outState = new Bundle();
        controller.saveInstanceState(outState);
        Parcel parcel = Parcel.obtain();
        outState.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle savedInstanceState = parcel.readBundle(MainActivity.class.getClassLoader());
        Settings.Instance = null;
        State.Instance = null;

        // After relaunch the test expects a restore toast, store 5, a new printer in place of the
        // transient one, every bitmap null, the image map empty and the cart row back as "1001
        // 2.0".
        MainActivity activity = launch(savedInstanceState).get();
        assertEquals("The app state was restored.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Settings.Instance.storeId);
        assertNotNull(Settings.Instance.printer);
        assertNull(State.Instance.products.get(0).ImageIcon);
        assertNull(State.Instance.payments.get(0).ImageIcon);
        assertNull(State.Instance.shoppingCart.cartItems.get(0).barcodeInfo.ImageIcon);
        assertTrue(State.Instance.productImages.isEmpty());
        ListView cart = activity.findViewById(R.id.cart);
        assertEquals("1001  2.0", ((TextView) cart.getChildAt(0).findViewById(R.id.cartItemText)).getText().toString());
    }

    @Test
    public void saveAndRestoreErrorPaths() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        State.Instance.productImages.put("1001", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // A recreate in the same process keeps the singletons, so the image map is still filled.
        controller.recreate();
        assertFalse(State.Instance.productImages.isEmpty());
        Bundle outState = new Bundle();
        // Before any importance is set, saving writes both the "Settings" and the "State" keys.
        controller.saveInstanceState(outState);
        assertTrue(outState.containsKey("Settings") && outState.containsKey("State"));

        // A cart item with no quantity or barcode info, saved while cached, is expected to end in
        // the "Could not save the app state." toast.
        State.Instance.shoppingCart.cartItems.add(new ShoppingCartItem());
        setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Bundle failedState = new Bundle();
        controller.saveInstanceState(failedState);
        assertEquals("Could not save the app state.", ShadowToast.getTextOfLatestToast());

        // Both the bundle from the failed save and an empty bundle are expected to bring up an
        // alert titled "Error" on launch.
        for (Bundle savedInstanceState : new Bundle[]{failedState, new Bundle()}) {
            ShadowAlertDialog.reset();
            Settings.Instance = null;
            State.Instance = null;
            launch(savedInstanceState);
            assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }
}
