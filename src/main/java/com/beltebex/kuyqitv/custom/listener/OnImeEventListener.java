/*
 * Callbacks for the keyboard's delete and clear keys, fired by IMEManager.
 */
package com.beltebex.kuyqitv.custom.listener;

public interface OnImeEventListener {
    void onDelete();

    void onClear();
}
