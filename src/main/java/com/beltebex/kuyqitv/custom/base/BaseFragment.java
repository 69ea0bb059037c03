/*
 * Base Fragment that inflates the layout from initLayoutId, runs the subclass set-up hooks in a
 * fixed order, and adds lazy loading driven by the user-visible hint. onCreate resets the view and
 * visibility flags and hands the arguments to initData; onCreateView inflates into mRootView, then
 * calls initView and initEvent. setUserVisibleHint and onViewCreated share mRootView,
 * mIsFragmentVisible and mIsFirstLoad to fire onFragmentVisibleChange, onLazyLoad and onInvisible.
 */
package com.beltebex.kuyqitv.custom.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.base.utils.UtilLog;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends Fragment {
    /**
     * 是否第一次加载
     */
    protected boolean mIsFirstLoad = true;
    /**
     * Activity
     */
    protected Activity mActivity;
    /**
     * 根View
     */
    protected View mRootView;
    /**
     * Fragment的View加载完毕的标记
     */
    private boolean mHasCreateView;

    /**
     * Fragment对用户可见的标记
     */
    private boolean mIsFragmentVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is assigned before initView so that findViewById and subclass set-up can reach
        // the inflated views; the layout is not attached to the container here.
        mRootView = inflater.inflate(initLayoutId(), container, false);
        initView();
        initEvent();
        return mRootView;
    }

    private void init() {
        mHasCreateView = false;
        mIsFragmentVisible = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated picks up the
        // pending hint through getUserVisibleHint.
        if (mRootView == null) return;
        mHasCreateView = true;

        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;
            if (mIsFragmentVisible && mIsFirstLoad) {
                onLazyLoad();
                UtilLog.i("onLazyLoad()1=" + getClass().getSimpleName());
                // mIsFirstLoad is never reset, so onLazyLoad runs at most once per fragment
                // instance.
                mIsFirstLoad = false;
            }
        } else {
            // onInvisible fires only on a visible-to-hidden transition, never for a fragment that
            // was not shown.
            if (mIsFragmentVisible) {
                onFragmentVisibleChange(false);
                onInvisible();
                mIsFragmentVisible = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment already visible when its view is created: setUserVisibleHint(true)
        // returned early while mRootView was null, so the lazy load happens here instead.
        if (!mHasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;
            if (mIsFragmentVisible && mIsFirstLoad) {
                onLazyLoad();
                UtilLog.i("onLazyLoad()2=" + getClass().getSimpleName());
                mIsFirstLoad = false;
            }
        }
    }


    protected abstract int initLayoutId();

    protected abstract void initData(Bundle arguments);

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void onLazyLoad();

    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    protected void onInvisible() {

    }

    protected <T extends View> T findViewById(int id) {
        // Returns null before onCreateView; the cast is unchecked, so a wrong target type fails at
        // the caller's assignment.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected void putValue(String key, Object object) {
        // Each call builds a fresh Bundle and replaces the arguments, so only the last key set
        // survives; object must be non-null, and any type other than the six listed yields an
        // empty bundle.
        Bundle bundle = new Bundle();
        String name = object.getClass().getSimpleName();
        if ("String".equals(name)) {
            bundle.putString(key, (String) object);
        } else if ("Integer".equals(name)) {
            bundle.putInt(key, (Integer) object);
        } else if ("Boolean".equals(name)) {
            bundle.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(name)) {
            bundle.putFloat(key, (Float) object);
        } else if ("Long".equals(name)) {
            bundle.putLong(key, (Long) object);
        } else if ("Double".equals(name)) {
            bundle.putDouble(key, (Double) object);
        }
        setArguments(bundle);
    }
}
