/*
 * Abstract factory that wraps an inflated item view in a BaseHolder; it is what BaseAdapter takes
 * to create its holders.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.view.View;

public abstract class HolderFactory {
    public abstract BaseHolder newBaseHolder(View view);
}
