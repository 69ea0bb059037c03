/*
 * A video screen with two FraVideo pages in a ViewPager and a row of text tabs inflated in page
 * order, so tab i always matches page i. Focusing a tab switches the page, colours the tab blue,
 * enlarges it and fades the other tabs. Losing focus shrinks the tab back and leaves it white.
 * This class registers no page-change listener, so tab colours change only through tab focus.
 * Pressing up always moves focus to the tab of the current page.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.MainViewPagerAdapter;
import com.beltebex.kuyqitv.custom.base.BaseActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraVideo;

import java.util.ArrayList;
import java.util.List;

public class ActVideo extends BaseActivity {
    private List<Fragment> mFragmentList;
    private ViewPager mViewPager;
    private LinearLayout mTabLayout;    //标签栏布局

    private static final int TAB_DEFAULT_COLOR = Color.argb(0x60, 0xFF, 0xFF, 0xFF);    //默认颜色
    private static final int TAB_CURRENT_PAGER_COLOR = Color.rgb(0xFF, 0xFF, 0xFF);     //当前深颜色
    private static final int TAB_FOCUS_COLOR = Color.rgb(0x54, 0xBB, 0xF6);             //选中颜色

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (LinearLayout) findViewById(R.id.id_tab);
        initViewPager();
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        // Page 0 is FraVideo.newInstance(MV) under the str_search_music_vedio title, and page 1 is
        // newInstance(VIDEO) under str_search_video. The title array below must stay in this order.
        mFragmentList.add(FraVideo.newInstance(FraVideo.MV));
        mFragmentList.add(FraVideo.newInstance(FraVideo.VIDEO));
        String videoStr = getString(R.string.str_search_video);
        String mvStr = getString(R.string.str_search_music_vedio);
        String[] str = {mvStr, videoStr};
        MainViewPagerAdapter<Fragment> fragmentAdapter =
                new MainViewPagerAdapter<Fragment>(getFragmentManager(), mFragmentList, str);
        mViewPager.setAdapter(fragmentAdapter);
        // With two pages, a limit of 2 keeps both fragments alive.
        mViewPager.setOffscreenPageLimit(2);  //设置预刷新数量
        mViewPager.setFocusable(true);

        // One tab per title, added in page order, which is what lets a tab index double as a page
        // index.
        for (int i = 0; i < str.length; i++) {
            mTabLayout.addView(getTabView(i, str[i]));
        }
    }

    /**
     * 按上键自动换到标签栏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            // Up is consumed every time and focuses the tab at the current page index. This relies
            // on tab and page indexes matching.
            mTabLayout.getChildAt(mViewPager.getCurrentItem()).findViewById(R.id.id_tab).requestFocus();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 标题view
     */
    private View getTabView(final int position, String str) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null, false);
        final TextView textView = (TextView) view.findViewById(R.id.id_tab);
        // Scales to 110% around the centre over 500 ms with an overshoot. fillAfter keeps the tab
        // enlarged until clearAnimation.
        ScaleAnimation scaleBigAnimation = new ScaleAnimation(1f,
                1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleBigAnimation.setFillAfter(true);
        scaleBigAnimation.setDuration(500);
        scaleBigAnimation.setInterpolator(new OvershootInterpolator());

        textView.setText(str);
        textView.setTextColor(TAB_DEFAULT_COLOR);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Switches the page first, then marks this tab blue and fades every other tab,
                    // so only one tab shows focus.
                    mViewPager.setCurrentItem(position);
                    textView.setTextColor(TAB_FOCUS_COLOR);
                    view.startAnimation(scaleBigAnimation);
                    for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                        if (i != position) {
                            ((TextView) mTabLayout.getChildAt(i).findViewById(R.id.id_tab))
                                    .setTextColor(TAB_DEFAULT_COLOR);
                        }
                    }

                } else {
                    view.clearAnimation();
                    // White marks the tab of the page still shown. If focus moves to another tab,
                    // that tab's handler fades this one afterwards.
                    textView.setTextColor(TAB_CURRENT_PAGER_COLOR);
                }
            }
        });

        return view;
    }
}
