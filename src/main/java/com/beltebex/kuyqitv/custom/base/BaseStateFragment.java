/*
 * Fragment base that holds four alternative views (content, loading, empty and error) inside the
 * fragment_state root and shows exactly one at a time. Subclasses supply the content view and may
 * replace the other three factories; the show methods switch visibility and expect initView to
 * have run.
 */
package com.beltebex.kuyqitv.custom.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.R;

public abstract class BaseStateFragment extends BaseFragment {

    public View vContentView;
    public View vLoadingView;
    public View vEmptyView;
    public View vErrorView;


    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before calling super because super.onCreateView runs initView, which needs the
        // inflater to build the four views.
        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_state;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        // The root layout must be a ViewGroup; a subclass that overrides initLayoutId has to keep
        // that.
        ViewGroup viewGroup = (ViewGroup) mRootView;
        vContentView = onCreateContentView(inflater, viewGroup);
        vLoadingView = onCreateLoadingView(inflater, viewGroup);
        vEmptyView = onCreateEmptyView(inflater, viewGroup);
        vErrorView = onCreateErrorView(inflater, viewGroup);
        // Each view is created detached and is added here exactly once.
        viewGroup.addView(vContentView);
        viewGroup.addView(vLoadingView);
        viewGroup.addView(vEmptyView);
        viewGroup.addView(vErrorView);
        // Starts in the loading state until a subclass calls another show method.
        showLoadingView();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup);


    public View onCreateEmptyView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_empty_view, viewGroup, false);
    }

    public View onCreateLoadingView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_loading, viewGroup, false);
    }

    public View onCreateErrorView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_error, viewGroup, false);
    }

    /**
     * Each show method sets one view VISIBLE and the other three GONE, so hidden views take no
     * layout space; none of them may be called before initView has run.
     */
    public void showEmptyView() {
        vContentView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);

        vErrorView.setVisibility(View.GONE);
        vEmptyView.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        vContentView.setVisibility(View.GONE);
        vErrorView.setVisibility(View.GONE);

        vLoadingView.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.GONE);
    }

    public void showContentView() {
        vContentView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);

        vErrorView.setVisibility(View.GONE);
        vEmptyView.setVisibility(View.GONE);
    }


    public void showErrorView() {
        vContentView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);

        vErrorView.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.GONE);
    }
}
