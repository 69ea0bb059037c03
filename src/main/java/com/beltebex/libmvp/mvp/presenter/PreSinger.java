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
        // These fields are read later by doInBackground and by both callbacks; a new call
        // overwrites them before an earlier result arrives.
        this.act = act;
        this.id = id;
        this.item = item;
        this.start = start;
        this.num = num;
        request(6);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callSinger(requestCode, act, id, item, start, num);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // act is read from the field at callback time, so overlapping calls may hand the view the
        // act of the latest call.
        viewSinger.onSingerSuccess(requestCode, act, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewSinger.onSingerError(requestCode, act, error, errorMsg);
    }

}
