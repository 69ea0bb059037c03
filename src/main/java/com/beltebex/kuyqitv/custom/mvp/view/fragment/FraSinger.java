/*
 * Pager screen that lists singers for the act, id and item passed through newInstance. initData
 * reads the arguments, initView binds the pager and its page labels, and on lazy load a PreSinger
 * presenter asks for up to 2000 entries from offset 0 and answers through the ViewSinger
 * callbacks. On success the list fills a SingerPagerAdapter and the content is shown; on failure
 * the error or empty view is chosen.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.SingerPagerAdapter;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.libmvp.bean.BeanSinger;
import com.beltebex.libmvp.mvp.modules.model.ModSinger;
import com.beltebex.libmvp.mvp.presenter.PreSinger;

import java.util.List;

public class FraSinger extends BaseStateFragment implements ModSinger.ViewSinger {

    private ViewPager viewPager;
    private TextView vCurrPager;
    private TextView vMaxPager;

    /**
     * Request values read from the arguments and passed unchanged to callSinger.
     */
    private int act;
    private int id;
    private int item;
    /**
     * Offset and count of the one request; the whole list, up to 2000 entries, is fetched in a
     * single call.
     */
    private int start = 0;
    private int num = 2000;

    private PreSinger preSinger;

    /**
     * The values travel as fragment arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static FraSinger newInstance(int act, int id, int item) {
        FraSinger fraSinger = new FraSinger();
        Bundle bundle = new Bundle();
        bundle.putInt("act", act);
        bundle.putInt("id", id);
        bundle.putInt("item", item);
        fraSinger.setArguments(bundle);
        return fraSinger;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(R.layout.fragment_singer, rootView, false);
    }

    @Override
    protected void initData(Bundle arguments) {
        act = arguments.getInt("act");
        id = arguments.getInt("id");
        item = arguments.getInt("item");
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        vCurrPager = (TextView) findViewById(R.id.id_current_pager);
        vMaxPager = (TextView) findViewById(R.id.id_max_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and the label at 1, so position 0 shows 1.
                vCurrPager.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

        // The presenter is created at lazy load, not in initView, so the request only runs when
        // the lazy-load hook fires; each time it fires a new presenter is made.
        preSinger = new PreSinger(getActivity());
        preSinger.setListener(this);
        preSinger.callSinger(act, id, item, start, num);

    }

    @Override
    public void onSingerSuccess(int requestCode, int act, Object result) {
        // Unchecked cast: for this request the result must be a List of BeanSinger.
        List<BeanSinger> beanSingerList = (List<BeanSinger>) result;
        SingerPagerAdapter singerPagerAdapter = new SingerPagerAdapter(getActivity(), beanSingerList);
        viewPager.setAdapter(singerPagerAdapter);
        // A new adapter starts on the first page, so the label is reset to 1 and the total comes
        // from the adapter's page count.
        vCurrPager.setText("1");
        vMaxPager.setText(String.valueOf(singerPagerAdapter.getCount()));
        showContentView();
    }

    @Override
    public void onSingerError(int requestCode, int act, int state, Object errorMsg) {
        // The failure kind is requestCode when state is 201, else state. -999 and -200 show the
        // error view, 201 shows the empty view, and any other code leaves the current view as it is.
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
