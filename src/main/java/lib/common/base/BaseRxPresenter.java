/*
 * Same request flow as BasePresenter, except that the manager gets the application context and
 * init runs inside the two-argument request, so request(int) also calls init first; the default
 * onError does nothing for any state.
 */
package lib.common.base;

import android.content.Context;

import lib.network.interfaces.OnDataListener;
import lib.network.rxasync.rxAsyncTaskManager;

public abstract class BaseRxPresenter<T> implements OnDataListener {
    private Context context;


    private rxAsyncTaskManager mAsyncTaskManager;

    public BaseRxPresenter(Context context) {
        this.context = context;
        // Only the application context is given to the manager, while getContext still returns the
        // context passed in.
        mAsyncTaskManager = rxAsyncTaskManager.getInstance(context.getApplicationContext());
    }

    public abstract void setListener(T listener);

    protected abstract void init();


    public void request(int requestCode) {
        request(requestCode, true);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        init();
        mAsyncTaskManager.request(requestCode, isCheckNetwork, this);
    }

    public void cancelRequest(int requestCode) {
        mAsyncTaskManager.cancelRequest(requestCode);
    }

    public void cancelRequest() {
        mAsyncTaskManager.cancelRequest();
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

    }

    @Override
    public void onError(int requestCode, int state, Object errorMsg) {
        switch (state) {
            default:
                break;
        }
    }


    public Context getContext() {
        return context;
    }
}
