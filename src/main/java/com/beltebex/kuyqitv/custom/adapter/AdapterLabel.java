/*
 * Supplies a one-row section for a vlayout DelegateAdapter that shows a text label. The title and
 * icon URL are fixed when the adapter is built. The inner holder reads the outer title when it is
 * bound, so every bind shows the same text.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.beltebex.kuyqitv.R;

public class AdapterLabel extends DelegateAdapter.Adapter<AdapterLabel.LabelHolder> {

    private Context mContext;
    private String mTitle;
    private String mIconUrl;

    public AdapterLabel(Context context, String title, String iconUrl) {
        this.mContext = context;
        this.mTitle = title;
        this.mIconUrl = iconUrl;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Sized for one item to match getItemCount, which always returns 1.
        return DefaultLayoutHelper.newHelper(1);
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_label, parent, false);
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The position is ignored because this section only ever has position 0.
        holder.setLabel();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * This is an inner class, not a static one, so setLabel can read the enclosing adapter's
     * mTitle. A holder can therefore only be created through an adapter instance.
     */
    public class LabelHolder extends RecyclerView.ViewHolder {

        private TextView vTitle;

        public LabelHolder(View itemView) {
            super(itemView);
            // The label view is looked up once here, so each rebind only has to set the text.
            vTitle = (TextView) itemView.findViewById(R.id.id_label);
        }

        public void setLabel() {
            vTitle.setText(mTitle);
        }
    }
}
