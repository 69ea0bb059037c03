/*
 * Shows one album ranking as a four-column grid that a TV remote can focus. newInstance stores the
 * item and id arguments; initData reads them back and asks PreSongList for the ranking. The reply
 * arrives through onSongListSuccess or onSongListError. initView must have built the list and
 * adapter before a success reply is handled, because that callback appends to them. Choosing an
 * album opens its song list.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.BaseAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.AlbumHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanAlbum;
import com.beltebex.libmvp.mvp.modules.model.ModSongList;
import com.beltebex.libmvp.mvp.presenter.PreSongList;

import java.util.ArrayList;
import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

/**
 * 功  能：专辑排行榜
 */

public class FraAlbum extends BaseStateFragment implements ModSongList.ViewSongList {

    /**
     * view
     */
    private View view;

    /**
     * TV可获取焦点的RecyclerView
     */
    private FocusRecyclerView focusRecyclerView;

    /**
     * 接口类
     */
    private PreSongList preSongList;

    /**
     * 专辑列表
     */
    private List<BeanAlbum> beanAlbumList;

    /**
     * 专辑适配器
     */
    private BaseAdapter<BeanAlbum> beanAlbumBaseAdapter;

    /**
     * @param item 排行项
     * @param id   排行id
     * @return 新的实例
     */
    public static FraAlbum newInstance(int item,String id){
        // The arguments go in a Bundle rather than fields, so the system can rebuild the fragment
        // with them.
        FraAlbum fraAlbum = new FraAlbum();
        Bundle bundle = new Bundle();
        bundle.putInt("item",item);
        bundle.putString("id",id);
        fraAlbum.setArguments(bundle);
        return fraAlbum;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_album,container,false);
        return view;
    }

    /**
     * 初始化
     * @param bundle 参数
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        //获取参数
        int item = bundle.getInt("item");
        String id = bundle.getString("id");
        preSongList = new PreSongList(getActivity());
        // The listener is set before the call so the reply has a receiver. The presenter takes id
        // first, then item.
        preSongList.setListener(this);
        preSongList.callAblumRanking(id,item);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        super.initView();
        beanAlbumList = new ArrayList<>();
        focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        // Four columns, scrolling vertically.
        focusRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false));
        /**
         * 适配器
         */
        beanAlbumBaseAdapter = new BaseAdapter<>(getActivity(), beanAlbumList, R.layout.item_song_cover, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View view) {
                AlbumHolder albumHolder = new AlbumHolder(getActivity(),view);
                albumHolder.setOnItemClickListener(new OnItemClickListener<BeanAlbum>() {
                    @Override
                    public void onItemClick(View view, BeanAlbum beanAlbum, int position) {
                        // Opens the album's songs as type 1. getItem is parsed with
                        // Integer.parseInt, so a null or non-numeric item throws
                        // NumberFormatException.
                        ActSongList.actionStart(getActivity(),1,beanAlbum.getId(),Integer.parseInt(beanAlbum.getItem()),beanAlbum.getName());
                    }
                });
                return albumHolder;
            }
        });
        focusRecyclerView.setAdapter(beanAlbumBaseAdapter);
    }

    /**
     * 专辑列表成功回调
     * @param request 请求码
     * @param result  专辑列表
     */
    @Override
    public void onSongListSuccess(int request, Object result) {
        // The result is cast unchecked to ArrayList<BeanAlbum> and appended, not replaced, so a
        // second success adds the same albums again after the first. The adapter is then told to
        // redraw, and showContentView swaps the state view for the grid.
        beanAlbumList.addAll((ArrayList<BeanAlbum>) result);
        beanAlbumBaseAdapter.notifyDataSetChanged();
        showContentView();
    }

    /**
     * 专辑列表失败回调
     * @param request 请求码
     * @param code    状态码
     * @param error   错误信息
     */
    @Override
    public void onSongListError(int request, int code, Object error) {
        // The failure kind is request when code is 201 (an Action's failure), else code (a failed
        // request task): -999 and -200 show the error view, 201 shows the empty view, and any other
        // value leaves the current view in place.
        switch (code == 201 ? request : code){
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
