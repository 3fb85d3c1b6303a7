// Stand-in for the receipt printer, a device that is not here: it only lets Settings create one.
package com.example.bbc.modules;

import android.content.Context;

public class Printer {
    public Printer(Context context) {
    }
}
