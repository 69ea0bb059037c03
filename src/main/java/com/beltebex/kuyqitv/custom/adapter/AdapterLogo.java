/*
 * Feeds the logo row into a vlayout DelegateAdapter: its DefaultLayoutHelper lays out one item,
 * and the view comes from item_logo. LogoHolder only wraps that view, since nothing in it changes
 * per position.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.beltebex.kuyqitv.R;

/**
 * Delegate adapter for the header row of a composed list: the app's logo. It reports exactly one
 * item and binds nothing.
 */
public class AdapterLogo extends DelegateAdapter.Adapter<AdapterLogo.LogoHolder> {

    private Context mContext;

    public AdapterLogo(Context context) {
        this.mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper's count of 1 matches getItemCount; both must change together.
        return DefaultLayoutHelper.newHelper(1);
    }

    @Override
    public LogoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_logo, parent, false);
        return new LogoHolder(view);
    }

    @Override
    public void onBindViewHolder(LogoHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    public class LogoHolder extends RecyclerView.ViewHolder {

        public LogoHolder(View itemView) {
            super(itemView);
        }
    }
}
