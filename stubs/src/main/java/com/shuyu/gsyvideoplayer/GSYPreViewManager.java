/*
 * Stand-in for GSYVideoPlayer's GSYPreViewManager (com.shuyu.gsyvideoplayer, 2.x API, not served
 * by any registry): the player of the frame previews shown while seeking. The stand-in shows no
 * previews, so it opens no preview player and has none to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYPreViewManager {

    private static final GSYPreViewManager INSTANCE = new GSYPreViewManager();

    private GSYPreViewManager() {
    }

    public static GSYPreViewManager instance() {
        return INSTANCE;
    }

    public void releaseMediaPlayer() {
    }
}
