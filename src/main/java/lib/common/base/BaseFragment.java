/*
 * Base fragment that runs initData once in onCreate with the arguments, then inflates initLayoutId
 * in onCreateView and runs initView and initEvent. It also offers a lazy-load hook. onLazyLoad
 * fires once, the first time the fragment both has a view and is visible to the user. The
 * visibility may come from setUserVisibleHint after the view exists, or may have been set before
 * onViewCreated. onFragmentVisibleChange and onInvisible are optional overrides for visibility
 * changes.
 */
package lib.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.base.utils.UtilLog;

/**
 * 该类为Fragment基类，使用自定义Fragment类时 先继承该类
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    private boolean mIsFragmentVisible;
    /**
     * Set once setUserVisibleHint has handled visibility with a view present; onViewCreated then
     * leaves visibility to it.
     */
    private boolean mHasCreateView;
    protected FragmentActivity mActivity;
    /**
     * Never set back to true, so onLazyLoad runs at most once per fragment instance.
     */
    protected boolean mIsFirstLoad = true;

    protected abstract void initData(Bundle arguments);

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract int initLayoutId();

    protected abstract void onLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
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
        // A hint that arrives before the view exists is ignored here and picked up by
        // onViewCreated through getUserVisibleHint.
        if (mRootView == null)
            return;
        mHasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;

            if (mIsFragmentVisible && mIsFirstLoad) {
                onLazyLoad();
                UtilLog.i("onLazyLoad()1=" + getClass().getSimpleName());
                mIsFirstLoad = false;
            }

        } else if (mIsFragmentVisible) {
            // Only a fragment already marked visible reports becoming invisible, so repeated false
            // hints do nothing.
            onFragmentVisibleChange(false);
            onInvisible();
            mIsFragmentVisible = false;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a pager sets the hint true before onCreateView, setUserVisibleHint returns
        // early, and this branch then reports visibility and runs the first lazy load.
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

    protected void onFragmentVisibleChange(boolean isVisible) {

    }


    protected void onInvisible() {

    }


    protected <T extends View> T findViewById(int id) {
        if (mRootView == null)
            return null;
        return mRootView.findViewById(id);
    }

    /**
     * 放入数据
     *
     * @param key    参数的键
     * @param object 参数的值
     */
    protected void putValue(String key, Object object) {
        // Each call replaces the arguments with a new Bundle holding only this key. A type other
        // than the six listed leaves that Bundle empty, and a null object throws
        // NullPointerException at getClass.
        Bundle bundle = new Bundle();
        String type = object.getClass().getSimpleName();
        if ("String".equals(type)) {
            bundle.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            bundle.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            bundle.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            bundle.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            bundle.putLong(key, (Long) object);
        } else if ("Double".equals(type)) {
            bundle.putDouble(key, (Double) object);
        }
        setArguments(bundle);
    }
}
