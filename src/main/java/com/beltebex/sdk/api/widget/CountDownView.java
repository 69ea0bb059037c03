/*
 * Shows a seconds countdown in a TextView that reschedules itself once per second on its own
 * message queue until the count reaches zero or is stopped. While it runs the view is not
 * clickable and has the red background; when it ends it becomes clickable again, with the blue
 * background and the get-code text.
 */
package com.beltebex.sdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltebex.sdk.R;

/**
 * 功能：倒计时
 */
public class CountDownView extends TextView implements Runnable {
    // 计时器是否进行一个检查标志
    private boolean run = false;
    /**
     * Remaining seconds, set by setTimes; each tick of run() takes one off.
     */
    private long msecond;  // 初始时间 秒

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long length) {
        this.msecond = length;
    }

    /**
     * Stops only when called with the count already at zero. With setTimes(2) the ticks show "1s",
     * then "0s", and on the next tick the count is 0, so run is cleared. That tick still shows
     * "0s" and posts once more, and the tick after that restores the button.
     */
    private void ComputeTime() {
        if (msecond > 0)
            msecond--;
        else if (msecond == 0) {
            StopCountDownRun();
        }
    }

    public boolean isRun() {
        return run;
    }

    /**
     * run() is called directly, so the first tick, and its decrement, happens at once rather than
     * a second later.
     */
    public void CountDownRun() {
        run = true;
        run();
        setVCodeRedBackground();
    }

    public void StopCountDownRun() {
        run = false;
        setVCodeRedBackground();
    }

    @Override
    public void run() {

        if (run) {
            //更新剩余时间
            ComputeTime();
            //更新显示剩余时间
            this.setText(msecond + "s");
            //一秒后再运行
            postDelayed(this, 1000);
        } else {
            // Drops any tick still pending, so a stopped view does not keep rescheduling itself.
            removeCallbacks(this);
            setVCodeBlueBackground();
        }
    }

    /**
     * 设置验证码按钮为蓝色背景
     */
    public void setVCodeBlueBackground() {
        setClickable(true);
        this.setText(getResources().getString(R.string.getcode));
        setBackgroundResource(R.drawable.dialog_vcode_button);
    }

    /**
     * 设置验证码按钮为红色背景
     */
    public void setVCodeRedBackground() {
        setClickable(false);
        setBackgroundResource(R.drawable.dialog_nosend_button);
    }
}
