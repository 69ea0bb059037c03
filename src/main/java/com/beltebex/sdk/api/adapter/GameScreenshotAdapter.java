/*
 * Shows a list of screenshot URLs in a RecyclerView, one ImageView per item, with each image
 * loaded through Glide. The item count is the size of the list passed to the constructor, and
 * later changes to that list show up only after the adapter is notified.
 */
package com.beltebex.sdk.api.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beltebex.sdk.R;

import java.util.List;

public class GameScreenshotAdapter extends RecyclerView.Adapter<GameScreenshotAdapter.GameScreenshotHolder>{

    private Context mContext;
    private List<String> mScreenshot;

    public GameScreenshotAdapter(Context context, List<String> screenshot) {
        mContext = context;
        mScreenshot = screenshot;
    }

    @Override
    public GameScreenshotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_screenshot,parent,false);
        return new GameScreenshotHolder(view);
    }

    @Override
    public void onBindViewHolder(GameScreenshotHolder holder, int position) {
        // When a recycled holder is rebound, Glide replaces the earlier request for that
        // ImageView, so an old image does not overwrite the new one.
        holder.setData(mScreenshot.get(position));
    }

    @Override
    public int getItemCount() {
        return mScreenshot.size();
    }


    class GameScreenshotHolder extends RecyclerView.ViewHolder {

        private ImageView screenShot;

        public GameScreenshotHolder(View itemView) {
            super(itemView);
            screenShot = itemView.findViewById(R.id.id_screenshot);
        }

        private void setData(String url){
            Glide.with(mContext).load(url).into(screenShot);
        }

    }
}
