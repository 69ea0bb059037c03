/*
 * Base presenter that passes itself as the OnDataListener when asking rxAsyncTaskManager to run a
 * request code. Its default listener methods do no background work, ignore success and show a
 * toast for some error states. request(int) calls the subclass's init and then requests with
 * network checking on; the two-argument request skips init.
 */
package lib.common.base;

import android.content.Context;

import com.beltebex.sdk.api.util.UtilToast;
import lib.network.rxasync.rxAsyncTaskManager;
import lib.network.http.HttpException;
import lib.network.interfaces.OnDataListener;

public abstract class BasePresenter<T> implements OnDataListener {
    private Context context;
    private rxAsyncTaskManager mAsyncTaskManager;

    public BasePresenter(Context context) {
        this.context = context;
        mAsyncTaskManager = rxAsyncTaskManager.getInstance(context);
    }

    public abstract void setListener(T listener);

    protected abstract void init();


    public void request(int requestCode) {
        init();
        request(requestCode, true);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        mAsyncTaskManager.request(requestCode, isCheckNetwork, this);
    }

    public void cancelRequest(int requestCode) {
            mAsyncTaskManager.cancelRequest(requestCode);
    }

    public void cancelRequest() {
            mAsyncTaskManager.cancelRequest();
    }


    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

    }

    @Override
    public void onError(int requestCode, int state, Object errorMsg) {
        // Each of the four listed state values shows a fixed toast through the stored context; any
        // other state is ignored.
        switch (state) {
            case -200:
                UtilToast.showToast(context, "网络连接异常！");
                break;
            case 201:
                UtilToast.showToast(context, "服务器数据异常!");
                break;
            case -999:
                UtilToast.showToast(context, "请求失败!");
                break;
            case -400:
                UtilToast.showToast(context, "网络不可用！");
                break;
            default:
                break;
        }
    }


    public Context getContext() {
        return context;
    }
}
