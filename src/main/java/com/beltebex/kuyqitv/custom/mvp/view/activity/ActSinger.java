/*
 * A singer screen with two FraSinger pages in a ViewPager and a hand-built row of text tabs above
 * it. Tabs are inflated in page order, so tab i always matches page i, and onKeyDown and both
 * listeners rely on that to find a page's tab. Focusing a tab switches the page, colours the tab
 * blue, enlarges it and fades the other tabs. onPageSelected keeps the current page's tab white
 * unless it already shows the focus colour. Pressing up moves focus to the current page's tab.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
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
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraSinger;

import java.util.ArrayList;
import java.util.List;

public class ActSinger extends BaseActivity {
    private List<FraSinger> mFragmentList;
    private ViewPager mViewPager;
    private LinearLayout mTabLayout;

    /**
     * Each constant is the second argument to FraSinger.newInstance, one per page.
     */
    private static final int sLocalSinger = 47;
    private static final int sForeignSinger = 48;

    /**
     * The tab text states are faded when a tab is neither current nor focused, full white for the
     * current page without focus, and blue for the focused tab.
     */
    private static final int TAB_DEFAULT_COLOR = Color.argb(0x60, 0xFF, 0xFF, 0xFF);    //默认颜色
    private static final int TAB_CURRENT_PAGER_COLOR = Color.rgb(0xFF, 0xFF, 0xFF);     //当前深颜色
    private static final int TAB_FOCUS_COLOR = Color.rgb(0x54, 0xBB, 0xF6);             //选中颜色

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActSinger.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer);
        initView();
        initViewPager();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (LinearLayout) findViewById(R.id.id_tab);

    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        // Fragment order fixes page order. Index 0 gets sLocalSinger and the str_singer_local
        // title; index 1 gets sForeignSinger and str_singer_foregin.
        mFragmentList.add(FraSinger.newInstance(0, sLocalSinger, 0x2));
        mFragmentList.add(FraSinger.newInstance(0, sForeignSinger, 0x2));
        String localStr = getString(R.string.str_singer_local);
        String foreignStr = getString(R.string.str_singer_foregin);
        String[] str = {localStr, foreignStr};
        MainViewPagerAdapter<FraSinger> fragmentAdapter =
                new MainViewPagerAdapter<>(getFragmentManager(), mFragmentList, str);
        mViewPager.setAdapter(fragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive once created.
        mViewPager.setOffscreenPageLimit(2);  //设置预刷新数量
        mViewPager.setFocusable(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    // 改变 tab 颜色
                    TextView textView = (TextView) mTabLayout.getChildAt(i).findViewById(R.id.id_tab);
                    if (i == position) {
                        // A tab already showing the focus colour keeps it, so a page change caused
                        // by focusing that tab does not overwrite its blue.
                        if (textView.getCurrentTextColor() != TAB_FOCUS_COLOR)
                            textView.setTextColor(TAB_CURRENT_PAGER_COLOR);
                    } else {
                        textView.setTextColor(TAB_DEFAULT_COLOR);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are added one per title, in the same order as the pages.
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
            // Up is always consumed: focus jumps to the tab at the current page index, even when a
            // tab already has focus, so up never reaches super.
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
        // Grows the tab to 110% around its centre over 500 ms with an overshoot. fillAfter holds
        // the enlarged size until clearAnimation runs on focus loss.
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
                    // When the page changes, setCurrentItem calls onPageSelected synchronously,
                    // which sets this tab white. The blue set on the next line comes after it and
                    // wins.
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
                    // The tab stays white to mark the page still shown. If focus moves to another
                    // tab, that tab's handler then fades this one.
                    textView.setTextColor(TAB_CURRENT_PAGER_COLOR);
                }
            }
        });

        return view;
    }
}
