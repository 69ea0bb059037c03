/*
 * A search screen driven by an on-screen keyboard. Keys from IMEManager are appended to editText,
 * and every text change clears the result list and sends a query through PreBoxSearch, which
 * reports back to this activity through onBoxSearchSuccess or onBoxSearchError. Four states (tips,
 * loading, results and empty) are switched by the show methods. Clicking a result either plays it
 * as a single song through the media session or opens a song list, and in both cases writes the
 * item to a LitePal search-history table. onCreate must run foundView, initView and initEvent in
 * that order, because each step uses fields set by the one before.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.BaseAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.SearchResultHolder;
import com.beltebex.kuyqitv.custom.base.BaseMediaActivity;
import com.beltebex.kuyqitv.custom.listener.OnImeEventListener;
import com.beltebex.kuyqitv.custom.listener.OnImeItemClickListener;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.manager.IMEManager;
import com.beltebex.libmvp.bean.BeanSearchResult;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.LBeanSearchHistory;
import com.beltebex.libmvp.media.MediaIDHelper;
import com.beltebex.libmvp.mvp.modules.model.ModBoxSearch;
import com.beltebex.libmvp.mvp.presenter.PreBoxSearch;

import java.util.ArrayList;
import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;
import org.litepal.crud.DataSupport;

public class ActSearch extends BaseMediaActivity implements ModBoxSearch.ViewBoxSearch {
    /**
     * Host frame for the keyboard. IMEManager is given this frame, and its root view is added into
     * it in initView.
     */
    private FrameLayout imeContainer = null;

    private TextView editText;  //显示输入的文字
    private FocusRecyclerView focusRecyclerView;
    /**
     * Backing data for the result adapter. It is only cleared or refilled in place, and each
     * change is followed by notifyDataSetChanged so the list view stays in step.
     */
    private List<BeanSearchResult.BeanSearch> beanSearchList;
    private BaseAdapter<BeanSearchResult.BeanSearch> beanSearchBaseAdapter;
    private IMEManager imeManager;

    //以下是三个自定义的View
    //1.加载中
    private FrameLayout vLoadingView;
    //2.输入提示
    private FrameLayout vTipsView;
    //3.无内容
    private FrameLayout vEmptyView;
    private TextView emptyMsg;   //在vEmptyView显示的提示文字

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The order matters: initView needs the views found here, and initEvent needs the adapter
        // and imeManager created in initView. Any other order would reach null fields.
        foundView();
        initView();
        initEvent();
    }

    private void foundView() {
        editText = (TextView) findViewById(R.id.id_edittext);
        focusRecyclerView = (FocusRecyclerView) findViewById(R.id.id_search_result);
        vLoadingView = (FrameLayout) findViewById(R.id.loading_view);
        vEmptyView = (FrameLayout) findViewById(R.id.empty_view);
        // The message view is looked up inside vEmptyView, so the empty-state layout must contain
        // id_error_msg.
        emptyMsg = (TextView) vEmptyView.findViewById(R.id.id_error_msg);
        vTipsView = (FrameLayout) findViewById(R.id.tips_view);
        imeContainer = (FrameLayout) findViewById(R.id.id_ime_container);
    }

    private void initView() {
        beanSearchList = new ArrayList<>();
        focusRecyclerView.setLayoutManager(new LinearLayoutManager(ActSearch.this));
        beanSearchBaseAdapter = new BaseAdapter<BeanSearchResult.BeanSearch>(ActSearch.this,
                beanSearchList, R.layout.item_search_result, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                // Every row holder gets the same click handler, which turns a search result into
                // playback or navigation and then into a history record.
                SearchResultHolder searchResultHolder = new SearchResultHolder(ActSearch.this, itemView);
                searchResultHolder.setOnItemClickListener(new OnItemClickListener<BeanSearchResult.BeanSearch>() {
                    @Override
                    public void onItemClick(View view, BeanSearchResult.BeanSearch object, int position) {
                        // The result type picks the action: 1 plays the item as a song and 2 opens
                        // a song list. Any other type does nothing here but is still written to
                        // history below.
                        switch (object.getType()) {
                            case 1:
                                //如果搜索的是歌曲:播放搜索到的歌曲
                                Bundle bundle = new Bundle();
                                ArrayList<BeanSong> beanSongList = new ArrayList<BeanSong>();
                                BeanSong beanSong = new BeanSong();
                                beanSong.setId(object.getId());
                                beanSong.setName(object.getName());
                                beanSong.setDescription(object.getDescription());
                                beanSong.setPrice(object.getPrice());
                                // Status arrives as a string. A non-numeric value throws
                                // NumberFormatException here, so that click starts no playback and
                                // saves no history record.
                                beanSong.setStatus(Integer.parseInt(object.getStatus()));
                                beanSong.setItem(1);
                                beanSongList.add(beanSong);
                                bundle.putSerializable("extrasSongList", beanSongList);
                                bundle.putString("extrasSongCustomId",
                                        MediaIDHelper.createMediaID("searchSong", object.getName()));
                                // Playback gets a one-element list, so index 0 points at the only
                                // song.
                                bundle.putInt("extrasSongIndex", 0);
                                // The song list travels to the media session inside the custom
                                // action's bundle. The playback screen is opened right after,
                                // without waiting for the session to react.
                                MediaControllerCompat.getMediaController(ActSearch.this)
                                        .getTransportControls()
                                        .sendCustomAction("customActionSong", bundle);
                                ActPlayback.actionStart(ActSearch.this);
                                break;
                            case 2:
                                //类型2:打开歌曲列表
                                ActSongList.actionStart(ActSearch.this, 1, object.getId(), 2, object.getName());
                                break;
                            default:
                                break;
                        }
                        //把点击历史记录下来
                        int ifIdExistCount = DataSupport
                                .where("mid=? and type=?", object.getId(), String.valueOf(object.getType()))
                                .count(LBeanSearchHistory.class);
                        if (ifIdExistCount > 0) {
                            DataSupport.deleteAll(LBeanSearchHistory.class,
                                    "mid=? and type=?", object.getId(), String.valueOf(object.getType()));
                        }
                        LBeanSearchHistory lBeanSearchHistory = new LBeanSearchHistory();
                        lBeanSearchHistory.setMid(object.getId());
                        lBeanSearchHistory.setName(object.getName());
                        lBeanSearchHistory.setDescription(object.getDescription());
                        lBeanSearchHistory.setType(object.getType());
                        lBeanSearchHistory.setPrice(object.getPrice());
                        lBeanSearchHistory.setStatus(object.getStatus());
                        lBeanSearchHistory.setSearch_time(System.currentTimeMillis());
                        lBeanSearchHistory.save();
                    }
                });
                return searchResultHolder;
            }
        });
        focusRecyclerView.setAdapter(beanSearchBaseAdapter);

        // IMEManager receives the container, then its root view is added into that same container.
        // initEvent later attaches the key listeners to this instance.
        imeManager = new IMEManager(ActSearch.this, imeContainer);
        imeContainer.addView(imeManager.getRootView());
    }

    private void initEvent() {
        //1.在请求成功后，执行PreBoxSearch对应的onBoxSearchSuccess
        //2.在请求失败后，执行PreBoxSearch对应的onBoxSearchError
        final PreBoxSearch preBoxSearch = new PreBoxSearch(ActSearch.this);
        preBoxSearch.setListener(ActSearch.this);

        imeManager.setOnImeItemClickListener(new OnImeItemClickListener() {
            @Override
            public void onItemClick(int position, char c) {
                // Appending changes the text, which fires onTextChanged below. Each key press
                // therefore sends a new search for the whole current string.
                editText.append(String.valueOf(c));
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Old results and the request still out for the old text are dropped on every
                // change, before the new reply arrives, so typing immediately empties the list.
                beanSearchList.clear();
                beanSearchBaseAdapter.notifyDataSetChanged();
                preBoxSearch.cancelRequest(16);
                // Empty text sends no request and shows the tips view instead. This happens after
                // onClear or after deleting the last character.
                if (s.length() != 0) {
                    //判断是否含有阿拉伯文
                    String localType = "letter";
                    // Scans for any character from 0x0626 to 0x06D5. The first match
                    // sets localType to "Uighur" and stops the scan; otherwise it stays "letter".
                    // For example, "abc" gives "letter", while a single 0x0627 anywhere in the
                    // text gives "Uighur".
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);
                        if (0x0626 <= c && c <= 0x06D5) {
                            localType = "Uighur";
                            break;
                        }
                    }
                    preBoxSearch.pSearch(s.toString(), localType, 0, 10, "0");
                    showLoadingView();
                } else {
                    showTipsView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imeManager.setOnImeEventListener(new OnImeEventListener() {
            @Override
            public void onDelete() {
                // Removes one trailing character: "abc" becomes "ab" and "a" becomes empty. Empty
                // text is left untouched, so no text-change event and no search is fired.
                String str = editText.getText().toString();
                if (str.length() == 1) {
                    editText.setText("");
                } else if (str.length() > 1) {
                    editText.setText(editText.getText().toString().substring(0, str.length() - 1));
                }
            }

            @Override
            public void onClear() {
                // setText("") fires onTextChanged with empty text, which shows the tips view
                // instead of searching.
                editText.setText("");
            }
        });
    }

    @Override
    public void onBoxSearchSuccess(int requestCode, Object result) {
        // The cast expects the presenter to deliver a BeanSearchResult. requestCode is not read;
        // each text change cancels the request before it, so only the current text's reply arrives.
        BeanSearchResult beanSearchResult = (BeanSearchResult) result;
        beanSearchList.clear();
        beanSearchList.addAll(beanSearchResult.getResult());
        beanSearchBaseAdapter.notifyDataSetChanged();
        showSuccessView();
    }

    @Override
    public void onBoxSearchError(int requestCode, int state, Object errorMsg) {
        // Any failure shows the empty view naming the text now in the field. state and errorMsg
        // are not read.
        showEmptyView(editText.getText().toString());
    }

    /**
     * Each show method sets exactly one of the result list and the three overlay frames to VISIBLE
     * and the rest to GONE. A new state must keep that rule.
     */
    private void showEmptyView(String key){
        focusRecyclerView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
        vTipsView.setVisibility(View.GONE);
        vEmptyView.setVisibility(View.VISIBLE);
        // The current key is formatted into str_search_empty_result, so that resource must take
        // one format argument.
        emptyMsg.setText(getString(R.string.str_search_empty_result, key));
    }

    private void showLoadingView(){
        focusRecyclerView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.VISIBLE);
        vTipsView.setVisibility(View.GONE);
        vEmptyView.setVisibility(View.GONE);
    }

    private void showTipsView(){
        focusRecyclerView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
        vTipsView.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.GONE);
    }

    private void showSuccessView(){
        focusRecyclerView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
        vTipsView.setVisibility(View.GONE);
        vEmptyView.setVisibility(View.GONE);
    }
}
