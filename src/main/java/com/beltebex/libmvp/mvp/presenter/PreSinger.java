package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionSinger;
import com.beltebex.libmvp.mvp.modules.model.ModSinger;

import lib.common.base.BaseRxPresenter;

/**
 * Presenter for singer categories and singer info, paged through start and num.
 */
public class PreSinger extends BaseRxPresenter<ModSinger.ViewSinger> {

    private ModSinger.Action action;
    private ModSinger.ViewSinger viewSinger;

    private int act;
    private int id;
    private int item;
    private int start;
    private int num;

    public PreSinger(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionSinger(getContext());
    }

    @Override
    public void setListener(ModSinger.ViewSinger listener) {
        this.viewSinger = listener;
    }

    /**
     *  请求歌手分类/歌手信息
     * @param act  请求类型，回调时原样返回
     * @param id   分类id
     * @param item 子类别
     * @param start 第几页(0表示第一页)
     * @param num 每页多少条
     */
    public void callSinger(int act, int id, int item, int start, int num) {
        // These fields are read later by doInBackground and by both callbacks, so each call
        // keeps them on a presenter of its own: a new call leaves an earlier one's values alone.
        PreSinger call = new PreSinger(getContext());
        call.viewSinger = viewSinger;
        call.act = act;
        call.id = id;
        call.item = item;
        call.start = start;
        call.num = num;
        call.request(6);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callSinger(requestCode, act, id, item, start, num);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // act is the one of the call this result answers.
        viewSinger.onSingerSuccess(requestCode, act, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewSinger.onSingerError(requestCode, act, error, errorMsg);
    }

}
