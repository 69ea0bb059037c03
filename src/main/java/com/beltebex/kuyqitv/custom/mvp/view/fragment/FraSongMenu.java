/*
 * Pager screen of song menus, either the user's personal ones or the public list, chosen by the
 * isPersonal argument. initData reads the flag, initView binds the pager inside the content view
 * made by onCreateContentView, and initEvent asks a PreSongMenu presenter for the matching menus.
 * The fragment itself listens for page changes to keep the current-page label 1-based. The
 * ViewSongMenu callbacks fill the pager on success, or switch to the error or empty view on
 * failure.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.SongMenuViewPagerAdapter;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.libmvp.bean.BeanSongMenuList;
import com.beltebex.libmvp.mvp.modules.model.ModSongMenu;
import com.beltebex.libmvp.mvp.presenter.PreSongMenu;

public class FraSongMenu extends BaseStateFragment implements ModSongMenu.ViewSongMenu, ViewPager.OnPageChangeListener {

    /**
     * Root of the content layout, kept so that initView can find its children; those lookups need
     * onCreateContentView to have run first.
     */
    private View view;
    private ViewPager viewPager;
    private TextView vCurrPager;
    private TextView vMaxPager;

    private boolean isPersonal;
    /**
     * Offset and count used only for the public list; the personal request takes no paging values.
     */
    private int start = 0;
    private int num = 1000;

    private PreSongMenu preSongMenu;

    public static FraSongMenu newInstance(boolean isPersonal) {
        FraSongMenu fraSongMenu = new FraSongMenu();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPersonal", isPersonal);
        fraSongMenu.setArguments(bundle);
        return fraSongMenu;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        view = inflater.inflate(R.layout.fragment_songmenu, rootView, false);
        return view;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        isPersonal = arguments.getBoolean("isPersonal");
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) view.findViewById(R.id.id_view_pager);
        vCurrPager = (TextView) view.findViewById(R.id.id_current_pager);
        vMaxPager = (TextView) view.findViewById(R.id.id_max_pager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at 0, so position 0 shows 1.
        vCurrPager.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewPager is set in initView, so the listener can only be removed here if initView has
        // run.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    protected void initEvent() {
        // Unlike FraSinger, the request is sent from initEvent rather than onLazyLoad, with a new
        // presenter each time initEvent runs.
        preSongMenu = new PreSongMenu(getActivity());
        preSongMenu.setListener(this);
        if (isPersonal) {
            preSongMenu.callPersonalSongMenu();
        } else {
            preSongMenu.callSongMenu("0", start, num);
        }
    }

    @Override
    public void onSongMenuSuccess(int requestCode, Object result) {
        // Unchecked cast: for these requests the result must be a BeanSongMenuList.
        BeanSongMenuList beanSongMenuList = (BeanSongMenuList) result;
        SongMenuViewPagerAdapter songMenuViewPagerAdapter = new SongMenuViewPagerAdapter(getActivity(), beanSongMenuList);
        viewPager.setAdapter(songMenuViewPagerAdapter);
        // A new adapter starts on the first page, so the label is reset to 1 before the total from
        // its page count is shown.
        vCurrPager.setText("1");
        vMaxPager.setText(String.valueOf(songMenuViewPagerAdapter.getCount()));
        showContentView();
    }

    @Override
    public void onSongMenuError(int requestCode, int state, Object errorMsg) {
        // The raw state is logged before mapping, even when requestCode is the value switched on.
        Log.e("ErrorCode", state + "");
        // The failure kind is requestCode when state is 201, else state. -999 and -200 show the
        // error view, 201 shows the empty view, and any other code changes nothing.
        switch (state == 201 ? requestCode : state) {
            case -999:
            case -200:
                showErrorView();
                break;
            case 201:
                showEmptyView();
                break;
        }
    }

}
