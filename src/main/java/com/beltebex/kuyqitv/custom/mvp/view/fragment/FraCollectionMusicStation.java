/*
 * Loads a PreCollection result into a ViewPager with a current and maximum page counter, once the
 * base fragment triggers its lazy load. A success builds a new pager adapter and shows the
 * content; an error selects the error or empty view. initView must run before the reply arrives,
 * since both callbacks use the pager and counters.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.MusicStationPagerAdapter;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.libmvp.bean.BeanCollection;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;
import com.beltebex.libmvp.mvp.presenter.PreCollection;

import java.util.List;

public class FraCollectionMusicStation extends BaseStateFragment implements ModCollection.ViewCollection {

    /**
     * view
     */
    private View view;
    /**
     * 当前页码
     */
    private TextView vCurrPager;
    /**
     * 最大页码
     */
    private TextView vMaxPager;
    /**
     * 翻页控件
     */
    private ViewPager viewPager;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_collection_music_station, container, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) view.findViewById(R.id.id_view_pager);
        vCurrPager = (TextView) view.findViewById(R.id.id_current_pager);
        vMaxPager = (TextView) view.findViewById(R.id.id_max_pager);

        //翻页时更新当前页码
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so page 0 is shown as 1.
                vCurrPager.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        PreCollection preCollection = new PreCollection(getActivity());
        preCollection.setListener(this);
        // The request is sent from onLazyLoad, not at creation, so it waits until the base
        // fragment decides this page should load.
        preCollection.callCollection(1, 0, "8");
    }

    @Override
    public void onCollectionSuccess(int request, Object result) {
        List<BeanCollection> beanCollection = (List<BeanCollection>) result;
        // Each success builds a fresh adapter from the list and replaces any earlier pages. The
        // counter restarts at 1 and the maximum comes from getCount, so three pages show as 1 and
        // 3.
        MusicStationPagerAdapter musicStationPagerAdapter = new MusicStationPagerAdapter(getActivity(), beanCollection);
        viewPager.setAdapter(musicStationPagerAdapter);
        vCurrPager.setText("1");
        vMaxPager.setText(String.valueOf(musicStationPagerAdapter.getCount()));
        showContentView();
    }

    @Override
    public void onCollectionError(int request, int code, Object error) {
        // As in onSongListError, the failure kind is request when code is 201, else code: -999 and
        // -200 show the error view, 201 the empty view, and any other value changes nothing.
        switch (code == 201 ? request : code) {
            case -999://请求失败
            case -200:
                showErrorView();
                break;
            case 201://空数据
                showEmptyView();
                break;
            default:
                break;
        }
    }
}
