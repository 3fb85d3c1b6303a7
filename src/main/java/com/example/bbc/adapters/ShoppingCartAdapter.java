/*
 * Binds each cart line in the global state singleton to a row that shows its barcode and quantity.
 * Minus and plus taps are reported as the row's position to the two callbacks given at
 * construction. Every call reads the list afresh and keeps no copy, so whoever changes the list
 * must call notifyDataSetChanged, as the activity test does.
 */
package com.example.bbc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bbc.dataModels.ShoppingCartItem;
import com.example.bbc.ipos.R;
import com.example.bbc.modules.State;

import java.util.function.IntConsumer;

/**
 * Rows of State.Instance.shoppingCart.cartItems, each with a minus and a plus button.
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private final Context context;
    private final IntConsumer onMinusButtonClick;
    private final IntConsumer onPlusButtonClick;

    public ShoppingCartAdapter(Context context, IntConsumer onMinusButtonClick, IntConsumer onPlusButtonClick) {
        this.context = context;
        this.onMinusButtonClick = onMinusButtonClick;
        this.onPlusButtonClick = onPlusButtonClick;
    }

    @Override
    public int getCount() {
        return State.Instance.shoppingCart.cartItems.size();
    }

    @Override
    public ShoppingCartItem getItem(int position) {
        return State.Instance.shoppingCart.cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a line's id shifts when an earlier line is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds its old text and listeners, so both are set again on every
        // bind; otherwise a tap on a reused row would report its former position.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.cart_row, parent, false);
        // The quantity is a Double, so a line with quantity 2 and barcode 1001 shows as "1001
        // 2.0".
        ShoppingCartItem item = getItem(position);
        ((TextView) view.findViewById(R.id.cartItemText)).setText(item.barcodeInfo.Barcode + "  " + item.quantity);
        view.findViewById(R.id.minus).setOnClickListener(v -> onMinusButtonClick.accept(position));
        view.findViewById(R.id.plus).setOnClickListener(v -> onPlusButtonClick.accept(position));
        return view;
    }
}
