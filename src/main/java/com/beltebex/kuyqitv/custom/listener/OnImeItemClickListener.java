/*
 * Reports a keyboard key press with its grid position and character.
 */
package com.beltebex.kuyqitv.custom.listener;

public interface OnImeItemClickListener {
    void onItemClick(int position, char key);
}
