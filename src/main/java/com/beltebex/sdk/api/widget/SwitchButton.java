/*
 * Draws a language switch as a rounded dark pill with two labels, Uyghur first and Chinese second.
 * Its width is fixed from the measured label widths, computed once in init(). onMeasure forces
 * that width, and onDraw fills a rounded rect and places the two labels side by side. The layout's
 * height is kept as given.
 */
package com.beltebex.sdk.api.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.api.util.UtilScreen;

/**
 * 功能：切换 按钮
 */

public class SwitchButton extends View {
    private  Paint mBgPaint;
    private  Paint mTextPaint;
    private int width;
    private Bitmap mBgDrawable;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.rgb(49, 53, 67));
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLUE);
        // The text size is 14dp in pixels, but the label positions in onDraw subtract a raw 14.
        mTextPaint.setTextSize(UtilScreen.dpToPx(14, getResources()));
        mTextPaint.setStyle(Paint.Style.FILL);
        mBgDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.bg_switch);
        // Sum of both label widths at this paint size, plus 60 pixels of padding. The other
        // drawing code reuses it as the pill's right edge.
        width = (int) (mTextPaint.measureText("ئۇيغۇرچە") + mTextPaint.measureText("中文") + 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        UtilLog.print(width + ":宽度是");
        // Replaces the width size with the fixed width but keeps the parent's mode, so an EXACTLY
        // spec still ends up exactly this width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);

        UtilLog.print(MeasureSpec.getSize(heightMeasureSpec) + "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius makes both ends of the pill semicircles.
        int radis = this.getHeight() / 2;
        RectF rectF = new RectF(10, 0, width, this.getHeight());
        canvas.drawRoundRect(rectF, radis, radis, mBgPaint);
        canvas.drawText("文字", 0, 0, mTextPaint);
        // The baseline sits at (height - 14) / 2; for example, a 60px view puts it at y = 23.
        canvas.drawText("ئۇيغۇرچە", 10, (this.getHeight() - 14) / 2, mTextPaint);
        // The second label starts 10px past the end of the first label, which begins at x = 10.
        canvas.drawText("中文", 20 + mTextPaint.measureText("ئۇيغۇرچە"), (this.getHeight() - 14) / 2, mTextPaint);
    }

}
