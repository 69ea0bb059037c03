/*
 * Gives every callback of the video player a body that does nothing and ignores url and objects. A
 * subclass overrides only the events it needs; anything not overridden gets no reaction.
 */
package com.beltebex.kuyqitv.custom.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 视频播放器回调的空实现，使用时只覆盖需要的回调
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }
}
