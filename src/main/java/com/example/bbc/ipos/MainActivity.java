/*
 * Sets up the two singletons on first launch, then turns each scanned code into a container or
 * product action and keeps the summary line current. Settings comes from shared preferences and
 * the container types come from a bundled JSON resource, but only while each singleton is null, so
 * a recreated activity in the same process keeps both. The container, adapter and summary view are
 * shared between the scan path, the focus handler and the adapter callbacks, and the callbacks
 * forward to the container only once one exists.
 */
package com.example.bbc.ipos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bbc.adapters.ShoppingCartAdapter;
import com.example.bbc.dataModels.ProductContainer;
import com.example.bbc.dataModels.ProductContainerType;
import com.example.bbc.interfaces.BaseAppCompatActivity;
import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The container screen: the first barcode opens a container, each later one adds a product and asks its quantity.
 */
public class MainActivity extends BaseAppCompatActivity {
    ProductContainer container;
    ShoppingCartAdapter adapter;
    TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved preferences the store is 1 and the printer is off; a printer object is
        // created only when the saved flag is true.
        if (Settings.Instance == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            Settings.Instance = new Settings();
            Settings.Instance.storeId = preferences.getInt("storeId", 1);
            Settings.Instance.isPrinterEnabled = preferences.getBoolean("isPrinterEnabled", false);
            if (Settings.Instance.isPrinterEnabled)
                Settings.Instance.initPrinter(getApplicationContext());
        }
        if (State.Instance == null) {
            State.Instance = new State();
            ProductContainerType[] types = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.product_container_types)), ProductContainerType[].class);
            // Arrays.asList returns a fixed-size list, so the types are copied into an ArrayList
            // that can grow later.
            State.Instance.productContainerTypes = new ArrayList<>(Arrays.asList(types));
        }
        setContentView(R.layout.activity_main);
        summary = findViewById(R.id.summary);
        // Cart rows come from the state singleton and can be tapped before any container has been
        // scanned, so both callbacks ignore taps while container is null.
        adapter = new ShoppingCartAdapter(this,
                position -> { if (container != null) container.onMinusButtonClick(position); },
                position -> { if (container != null) container.onPlusButtonClick(position); });
        ((ListView) findViewById(R.id.cart)).setAdapter(adapter);
        EditText barcode = findViewById(R.id.barcode);
        // A scanner types the code and Enter, which arrives as a key down and a key up.
        barcode.setOnEditorActionListener((view, actionId, event) -> {
            // An IME action arrives with a null event. A hardware Enter fires a key down and then
            // a key up, and acting only on the down stops the up, which finds the field already
            // cleared, from sending an empty code. The field is cleared in every case, and
            // returning true consumes the event.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                onBarcode(view.getText().toString());
            view.setText("");
            return true;
        });
    }

    void onBarcode(String barcode) {
        // The first code after launch names the container, which is always of Default type here;
        // it gets the activity and adapter before onCreate runs with no saved state.
        if (container == null) {
            container = ProductContainer.create(barcode, ProductContainer.Types.Default);
            container.activity = this;
            container.adapter = adapter;
            container.onCreate(null);
        } else {
            // A code that matches an existing line adds one to that line, for example a second
            // 1001 turns 5 into 6; the quantity dialog then opens for that line.
            container.addProduct(barcode);
            container.showQuantity(container.getProduct(barcode));
        }
        showSummary();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The quantity dialog takes focus and its answer lands after onBarcode has already drawn
        // the summary, so regaining focus redraws the summary with the new count.
        if (hasFocus)
            showSummary();
    }

    private void showSummary() {
        // Nothing is shown before a container exists. The test's filled text is "UDC C100 ·
        // Default · Multiple Products · 7 products".
        if (container != null)
            summary.setText(getString(R.string.Summary, container.ProductContainerName, container.getTypeString(this),
                    container.getContentTypeString(), container.getProductsCount()));
    }
}
