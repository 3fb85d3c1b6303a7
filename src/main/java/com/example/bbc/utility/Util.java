/*
 * Holds shared helpers: a name prefix for containers, a quantity prompt, error logging, and toast
 * and alert display. The quantity prompt is a dialog with a numeric field that calls its listener
 * later, and only for an answer that passes its checks.
 */
package com.example.bbc.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.example.bbc.ipos.R;

public class Util {
    private final static String TAG = "Util";

    public interface QuantityListener {
        void onQuantity(int value);
    }

    /**
     * Gives "UDC P1" for the code "P1", which is the name the container tests expect.
     */
    public static String getUDCName(String barcode) {
        return "UDC " + barcode;
    }

    /**
     * Asks for a whole number from min to max; only such a value reaches the listener.
     */
    public static void requestQuantityForProduct(Activity activity, String barcode, int min, int max, QuantityListener listener) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The dialog is shown without waiting, so the caller returns at once, and the listener
        // runs later on the main thread or not at all.
        new AlertDialog.Builder(activity)
                .setTitle(barcode)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Empty text, or a number beyond int range, throws NumberFormatException and
                    // reaches the same toast as an out-of-range value.
                    try {
                        int value = Integer.parseInt(input.getText().toString());
                        // Both bounds are inclusive. With min 0 and max 1000, an answer of 1000
                        // passes and 1001 shows "Enter a quantity from 0 to 1000."
                        if (value >= min && value <= max) {
                            listener.onQuantity(value);
                            // Returning here skips the toast below, which every refused answer
                            // reaches.
                            return;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    showToastMessage(activity, activity.getString(R.string.QuantityRange, min, max), Toast.LENGTH_SHORT);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void logException(Exception e) {
        Log.e(TAG, "logException: ", e);
    }

    public static void showToastMessage(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showSimpleAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
