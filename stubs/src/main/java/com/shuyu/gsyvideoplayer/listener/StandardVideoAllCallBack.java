/*
 * Stand-in for GSYVideoPlayer's StandardVideoAllCallBack (com.shuyu.gsyvideoplayer, 2.x API, not
 * served by any registry): what a player tells the app. Each call gets the video's url and then
 * its title and the player.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {

    /** The video is ready and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The video played to its end. */
    void onAutoComplete(String url, Object... objects);

    /** Start was pressed after the video failed; it is opened again. */
    void onClickStartError(String url, Object... objects);

    /** The player left full screen. */
    void onQuitFullscreen(String url, Object... objects);

    /** The user moved the progress bar. */
    void onClickSeekbar(String url, Object... objects);

    /** The user moved the progress bar while in full screen. */
    void onClickSeekbarFullscreen(String url, Object... objects);
}
