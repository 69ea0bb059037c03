/*
 * Opens the module detail screen when a video item in a Leanback row is clicked, passing the
 * clicked video as an extra and animating from the row into the new screen. Items of any other
 * type are ignored.
 */
package com.beltebex.kuyqitv.custom.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.app.ActivityOptionsCompat;

import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.libmvp.bean.BeanVideo;

/**
 * 针对模块中的视频的点击监听
 */
public class ModuleItemViewClickedListener implements OnItemViewClickedListener {
    /**
     * Used both as the Intent's context and to start the detail screen, so it is held for as long
     * as this listener lives.
     */
    private Activity activity;
    public ModuleItemViewClickedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // 视频跳转到视频详情页
        if (item instanceof BeanVideo) {
            BeanVideo beanVideo = (BeanVideo) item;

            Intent intent = new Intent(activity, ActModuleDetail.class);
            // Extras carry objects only if they are Serializable or Parcelable, so BeanVideo must
            // be one of these.
            intent.putExtra(ActModuleDetail.VIDEO, beanVideo);
            // The shared element is the whole row's view, not the clicked item's view, and the
            // detail screen must use the same transition name to receive it.
            Bundle bundle =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            rowViewHolder.view,
                            ActModuleDetail.SHARED_ELEMENT_NAME).toBundle();
            activity.startActivity(intent, bundle);
        }
    }
}
