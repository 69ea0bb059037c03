/*
 * Gives every RecyclerView item a top offset of 10dp, converted to pixels for the parent's
 * display, with no left, right or bottom offset.
 */
package com.beltebex.sdk.api.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltebex.sdk.api.util.UtilScreen;

public class AppItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int horizontalSpace = UtilScreen.dpToPx(25, parent.getResources());
        // Converted again on each call from the parent's current resources, so the offset follows
        // the screen density.
        int verticalSpace = UtilScreen.dpToPx(10, parent.getResources());

        /**
         * 设置Item的内边距
         * 第一个参数：left
         * 第二个参数：top
         * 第三个参数：right
         * 第四个参数：bottom
         */
        outRect.set(0, verticalSpace, 0, 0);
    }
}
