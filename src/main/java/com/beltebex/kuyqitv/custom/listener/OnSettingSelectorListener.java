package com.beltebex.kuyqitv.custom.listener;

/**
 * Reports which setting position the user selected.
 */
public interface OnSettingSelectorListener {
    void onSettingSelected(int position);
}
