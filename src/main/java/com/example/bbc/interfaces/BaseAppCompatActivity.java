/*
 * Keeps the app-wide Settings.Instance and State.Instance objects across process death by
 * serialising both into the saved-instance Bundle and reading them back. onSaveInstanceState
 * writes them, after clearing the image fields and the product image cache in State. restoreState
 * reads them back in both onCreate and onRestoreInstanceState, but only when either object is
 * null. Failures on either side are logged and shown to the user rather than thrown.
 */
package com.example.bbc.interfaces;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.bbc.dataModels.PaymentType;
import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.dataModels.WSProductView;
import com.example.bbc.ipos.R;
import com.example.bbc.modules.Settings;
import com.example.bbc.modules.State;
import com.example.bbc.utility.Util;

import java.util.List;
import java.util.Objects;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private final static String TAG = "BaseAppCompatActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores before super.onCreate, so the objects are back before the framework and any
        // subclass code that follows run.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Serialised unless the app stays in the foreground through a configuration change such as
        // rotation; the process may still report foreground while the user leaves the app.
        if(!isChangingConfigurations() || !isAppOnForeground(getApplicationContext())) {
            try {
                outState.putSerializable("Settings", Settings.Instance);
                // This clears images in the live State too, not just in the saved copy, so the
                // running app loses its loaded icons as well.
                resetBitmapFields();
                outState.putSerializable("State", State.Instance);
            }catch (Exception e){
                Util.logException(new Exception("Save state error",e));
                Log.e(TAG, "onSaveInstanceState: Save state error: ",e );
                Util.showToastMessage(getApplicationContext(),getString(R.string.ErrorCouldNotSaveAppState),Toast.LENGTH_SHORT);
            }
            }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void restoreState(@Nullable Bundle savedInstanceState){
        // Only runs when something was saved and one of the objects was lost; when both are still
        // set, the live ones are kept and the Bundle is ignored.
        if(savedInstanceState != null && (Settings.Instance == null || State.Instance == null)){
            try{
                Settings.Instance = (Settings) savedInstanceState.getSerializable("Settings");
                // A restored Settings may have no printer object, so one is created when printing
                // is enabled.
                if(Settings.Instance.isPrinterEnabled && Settings.Instance.printer == null) {
                    Settings.Instance.initPrinter(getApplicationContext());
                }
                // A missing "State" entry, left by a save that failed, fails here too.
                State.Instance = (State) Objects.requireNonNull(savedInstanceState.getSerializable("State"));
                Util.showToastMessage(getApplicationContext(),getString(R.string.GeneralStateRestored),Toast.LENGTH_SHORT);
            }catch (Exception e){
                Util.logException(new Exception("Restore state error",e));
                Log.e(TAG, "onCreate: Restore state error: ",e );
                Util.showSimpleAlert(this,getString(R.string.GeneralError),getString(R.string.ErrorCouldNotRestoreAppStatePleaseRestart));
            }
        }
    }

    /**
     * The app counts as foreground when a running process named after this package has FOREGROUND
     * importance; a missing service or process list counts as background.
     */
    protected boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Every cart item must have barcodeInfo set, because its icon is cleared without a null check.
     */
    private void resetBitmapFields(){
        for (WSProductView product:
             State.Instance.products) {
                product.ImageIcon = null;
        }
        State.Instance.productImages.clear();
        for (PaymentType payment:
                State.Instance.payments) {
            payment.ImageIcon = null;
        }
        for (ShoppingCartItem item:
                State.Instance.shoppingCart.cartItems) {
            item.barcodeInfo.ImageIcon = null;
        }
    }
}
