/*
 * Adds no behaviour to ArrayAdapter: each row's text is the item's toString, and the resource must
 * be a layout whose root is a TextView.
 */
package com.example.addonsforminecraft;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The drawer's menu list, one row of the given layout for each item_menu.
 */
public class MenuAdapter extends ArrayAdapter<item_menu> {

    public MenuAdapter(Context context, int resource, List<item_menu> items) {
        super(context, resource, items);
    }
}
