/*
 * Callback for MusicProvider loads: success delivers the converted queue items and a
 * name/description Bundle, and errors pass through unchanged.
 */
package com.beltebex.libmvp.media;

import android.os.Bundle;

import com.beltebex.libmvp.bean.BeanMediaQueueItem;

import java.util.List;

public interface MusicProviderListener
{
    void onMusicProviderSuccess(List<BeanMediaQueueItem> mediaQueueItems ,Bundle bundle);

    void onMusicProviderError(int reqCode, int errorCode, Object obj);
}
