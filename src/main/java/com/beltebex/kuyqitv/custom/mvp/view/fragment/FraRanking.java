/*
 * Shows a ranking screen. initEvent asks PreRanking for rankings with the fixed value item. When
 * the single BeanRanking result arrives, onRankingSuccess stacks four sections in one
 * DelegateAdapter: a logo row, a two-column grid of default rankings, a label built from the MV
 * ranking's name and cover, and a four-column grid of its videos. The callback fills the
 * delegateAdapter and focusRecyclerView that initView creates, so initView must have run before a
 * result arrives. Clicks open album, song-list or video-detail screens, and onRankingError shows
 * the error or empty view instead.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.AdapterLabel;
import com.beltebex.kuyqitv.custom.adapter.AdapterLogo;
import com.beltebex.kuyqitv.custom.adapter.BaseDelegateAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MVHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.RankingHolder;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActAlbum;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanRanking;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.mvp.modules.model.ModRanking;
import com.beltebex.libmvp.mvp.presenter.PreRanking;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class FraRanking extends BaseStateFragment implements ModRanking.ViewRanking {

    private FocusRecyclerView focusRecyclerView;

    private View view;

    private PreRanking preRanking;

    /**
     * Passed unchanged to PreRanking.callRanking as its only argument.
     */
    private final int item = 7;

    private DelegateAdapter delegateAdapter;

    public FraRanking() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        view = inflater.inflate(R.layout.fragment_ranking, rootView, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        // VirtualLayoutManager lets each sub-adapter's LayoutHelper decide its own rows, here as
        // grids with their own column counts, inside one list.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        virtualLayoutManager.setAutoMeasureEnabled(true);
        focusRecyclerView.setLayoutManager(virtualLayoutManager);
        focusRecyclerView.setHasFixedSize(true);
        // The false flag keeps each sub-adapter's view types apart, so rows of different sections
        // never reuse each other's holders.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        preRanking = new PreRanking(getActivity());
        preRanking.setListener(this);
        preRanking.callRanking(item);
    }

    @Override
    public void onRankingSuccess(int requestCode, Object result) {
        // The presenter hands back a plain Object; anything other than a BeanRanking fails this
        // cast with ClassCastException.
        BeanRanking beanRanking = (BeanRanking) result;
        AdapterLogo adapterLogo = new AdapterLogo(getActivity());
        // Sub-adapters are laid out in the order they are added, so this sequence of addAdapter
        // calls is the top-to-bottom order on screen.
        delegateAdapter.addAdapter(adapterLogo);

        GridLayoutHelper rankingLayoutHelper = new GridLayoutHelper(2);
        // Each HolderFactory call builds one holder for an inflated item_defalut_ranking view and
        // gives that holder its own click listener.
        BaseDelegateAdapter<BeanRanking.BeanDefaultRanking> rankingAdapter = new BaseDelegateAdapter<>(getActivity(),
                rankingLayoutHelper,
                beanRanking.getRankingList(),
                R.layout.item_defalut_ranking,
                new HolderFactory() {
                    @Override
                    public BaseHolder newBaseHolder(View itemView) {
                        RankingHolder rankingHolder = new RankingHolder(getActivity(), itemView);

                        rankingHolder.setOnItemClickListener(new OnItemClickListener<BeanRanking.BeanDefaultRanking>() {
                            @Override
                            public void onItemClick(View view, BeanRanking.BeanDefaultRanking object, int position) {
                                // position is what the holder reports for the clicked entry.
                                // Position 0 opens ActAlbum with the entry's item and acid; every
                                // other position opens ActSongList for the same acid, with a
                                // leading 1 and the ranking's name.
                                if (position == 0) {
                                    ActAlbum.actionStart(getActivity(), object.getItem(), object.getAcid());
                                } else {
                                    ActSongList.actionStart(getActivity(), 1, object.getAcid(), object.getItem(), object.getName());
                                }
                            }
                        });

                        return rankingHolder;
                    }
                }
        );
        delegateAdapter.addAdapter(rankingAdapter);

        // getBeanMvRanking() is read here and again for the video grid, so a null MV ranking stops
        // the callback before showContentView is reached.
        AdapterLabel adapterLabel = new AdapterLabel(getActivity(), beanRanking.getBeanMvRanking().getName(), beanRanking.getBeanMvRanking().getCover());
        delegateAdapter.addAdapter(adapterLabel);

        // With auto-expand off, a short last row keeps quarter-width cells. Six videos give a full
        // row of four, then a row of two that leaves two columns empty instead of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        BaseDelegateAdapter<BeanVideo> beanMvBaseDelegateAdapter = new BaseDelegateAdapter<>(getActivity(),
                gridLayoutHelper,
                beanRanking.getBeanMvRanking().getMvRankingList(),
                R.layout.item_mv,
                new HolderFactory() {
                    @Override
                    public BaseHolder newBaseHolder(View itemView) {
                        MVHolder mvHolder = new MVHolder(getActivity(), itemView);
                        mvHolder.setOnItemClickListener(new OnItemClickListener<BeanVideo>() {
                            @Override
                            public void onItemClick(View view, BeanVideo object, int position) {
                                // The clicked BeanVideo travels as the ActModuleDetail.VIDEO
                                // extra, which the detail screen reads.
                                Intent intent = new Intent(getActivity(), ActModuleDetail.class);
                                intent.putExtra(ActModuleDetail.VIDEO, object);
                                startActivity(intent);
                            }
                        });
                        return mvHolder;
                    }
                }
        );
        delegateAdapter.addAdapter(beanMvBaseDelegateAdapter);
        // The adapter is attached only once every section has been added, and the content view is
        // shown after the list is ready.
        focusRecyclerView.setAdapter(delegateAdapter);
        showContentView();
    }

    @Override
    public void onRankingError(int requestCode, int state, Object errorMsg) {
        // The failure kind is requestCode when state is 201 (an Action's failure), else state (a
        // failed request task). Only -999, -200 and 201 change the view; any other code leaves the
        // current state as it is.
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
