/*
 * Keeps one process-wide manager that starts network requests as RxJava Flowables and tracks their
 * subscriptions by request code so they can be cancelled. Each request wraps the listener in a
 * BeanNetwork and runs rxBaseAsyncTask.execute on an io thread. On the main thread it then calls
 * onSuccess for state 200 and onError for any other state. When a stream completes or errors, its
 * code is removed from the map; cancelRequest disposes one subscription or all of them. The
 * Context given to the first getInstance call is kept and used for every later request.
 */
package lib.network.rxasync;

import android.content.Context;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.async.BeanNetwork;
import lib.network.interfaces.OnDataListener;

/**
 * @Description: http请求 ，
 */
public class rxAsyncTaskManager {

    private static volatile rxAsyncTaskManager instance = null;
    private Context mContext;
    /**
     * Static, yet set in the constructor, so it stays null until the first getInstance call. Keys
     * are held strongly, so an entry stays until its request ends or is cancelled.
     */
    private static Map<Integer, WeakReference<Disposable>> requestMap = null;

    private rxAsyncTaskManager(Context context) {
        this.mContext = context;
        // The map is created only here, so it stays null until getInstance has run once.
        requestMap = new HashMap<>();
    }

    /**
     * Double-checked locking on the volatile instance.
     */
    public static rxAsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (rxAsyncTaskManager.class) {
                if (instance == null) {
                    instance = new rxAsyncTaskManager(context);

                }
            }
        }
        return instance;
    }

    /**
     * 请求网络
     *
     * @param requestCode 请求id
     * @param listener    响应监听事件流
     */
    public void request(int requestCode, OnDataListener listener) {
        // check network is 'true' for default
        request(requestCode, true, listener);
    }


    /**
     * 请求网络
     *
     * @param requestCode    请求id
     * @param isCheckNetwork 是否检测网络
     * @param listener       响应监听
     */
    public void request(final int requestCode, boolean isCheckNetwork, OnDataListener listener) {
        final BeanNetwork bean = new BeanNetwork(requestCode, isCheckNetwork, listener);
        final rxBaseAsyncTask task = new rxBaseAsyncTask(bean, mContext);
        // Codes of zero or less are only logged: no request starts and the listener gets no
        // callback.
        if (requestCode > 0) {
            // If a listener callback in doOnNext throws, doOnError removes the code and
            // onErrorResumeNext turns the error into an empty completion, so the exception does
            // not reach subscribe.
            Disposable disposable = Flowable
                // 创建事件 事件类型
                .create(new FlowableOnSubscribe<BeanNetwork>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<BeanNetwork> e) throws Exception {
                        // Runs synchronously on the io thread; execute emits one bean and
                        // completes on its normal path and also in its catch block.
                        task.execute(e);
                    }
                    //背压模式采用 buffer
                }, BackpressureStrategy.BUFFER)
                //在io线程执行 execute
                .subscribeOn(Schedulers.io())
                //在主线程执行 doOnNext
                .observeOn(AndroidSchedulers.mainThread())
                //执行响应操作
                .doOnNext(new Consumer<BeanNetwork>() {
                    @Override
                    public void accept(@NonNull BeanNetwork bean) throws Exception {
                        // 201, -400, -200 and -999 all go to onError with their state code and
                        // result; only 200 is treated as success.
                        switch (bean.getState()) {
                            case 200:
                                bean.getListener().onSuccess(bean.getRequestCode(), bean.getResult());
                                break;
                            default:
                                bean.getListener().onError(bean.getRequestCode(), bean.getState(), bean.getResult());
                                break;
                        }
                    }
                })
                // 当响应流 complete 时
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //移除请求id 请求
                        requestMap.remove(requestCode);
                    }
                })
                //当响应流 error 时
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //移除请求id 请求
                        requestMap.remove(requestCode);
                    }
                })
                //在 Error 返回空数据源
                .onErrorResumeNext(Flowable.empty())
                //订阅数据流
                .subscribe();
            // A later request with the same code overwrites this entry, and the earlier
            // subscription keeps running but can no longer be reached through cancelRequest.
            requestMap.put(requestCode, new WeakReference<Disposable>(disposable));
        } else {
            UtilLog.e("the error is requestCode < 0");
        }
    }

    /**
     * 根据 requestCode 取消请求
     *
     * @param requestCode 请求id
     */
    public void cancelRequest(int requestCode) {
        // Needs getInstance to have run first, since requestMap is created in the constructor. A
        // cleared weak reference disposes nothing, but the entry is still removed.
        WeakReference<Disposable> requestTask = requestMap.get(requestCode);
        if (requestTask != null) {
            Disposable disposable = requestTask.get();
            if (disposable != null) {
                // Disposing cancels the chain, so its doOnComplete does not run; the remove below
                // clears the entry instead.
                disposable.dispose();
            }
        }
        requestMap.remove(requestCode);
    }

    /**
     * 取消所有队列请求
     */
    public void cancelRequest() {
        // Unlike the single-code version, this checks for a map that was never created.
        if (requestMap != null) {
            // 遍历副本，单个取消会从集合中移除
            for (Map.Entry<Integer, WeakReference<Disposable>> entry : new ArrayList<>(requestMap.entrySet())) {
                Integer requestCode = entry.getKey();
                // 调用单个请求取消请求
                cancelRequest(requestCode);
            }
            //清空请求集合
            requestMap.clear();
        }
    }
}
