/*
 * Runs one request for rxAsyncTaskManager. It needs a listener, optionally checks connectivity,
 * and calls the listener's doInBackground on the caller's thread. It maps the returned state onto
 * the shared BeanNetwork, then emits that bean once and completes the emitter. The state mapping
 * is the same as in the AsyncTask version. Every failure path (-400, -200, -999) sets the result
 * to an empty string, so listeners get no exception object.
 */
package lib.network.rxasync;

import android.content.Context;

import io.reactivex.FlowableEmitter;

import lib.network.async.BeanNetwork;
import lib.network.http.HttpException;
import lib.network.utils.UtilNetWork;

/**
 * @Description: 执行 任务的类，封装基础的返回值 处理
 */
public class rxBaseAsyncTask {

    private BeanNetwork bean = null;
    private Context mContext;

    public rxBaseAsyncTask(BeanNetwork bean, Context context) {
        this.bean = bean;
        mContext = context;
    }

    /**
     * Description: Judge is have network
     *
     * @param context        context
     * @param isCheckNetwork isCheckNetwork
     *
     * @return boolean
     */
    public boolean isNetworkConnected(Context context, boolean isCheckNetwork) {
        return isCheckNetwork ? UtilNetWork.isUsable(context) : true;
    }

    /**
     * 请求前后的处理
     *
     * @param flowableEmitter 结果发射器
     */
    public void execute(FlowableEmitter<BeanNetwork> flowableEmitter) {
        // A return value that is null or not a BeanNetwork throws inside this block and ends in
        // the catch as -999.
        try {
            // Check if have listener
            if (bean.getListener() == null) {
                // Thrown so that the catch handles it: the catch maps it to -200 and still emits
                // the bean.
                throw new HttpException("BaseAsyncTask listener is not null.");
            }
            // check if have network
            if (isNetworkConnected(mContext, bean.isCheckNetwork())) {
                //请求
                BeanNetwork resultBean = (BeanNetwork) bean.getListener().doInBackground(bean.getRequestCode());
                // 根据返回状态设置 回调的状态
                switch (resultBean.getState()) {
                    // 状态 0 对应 201，按错误回调
                    case 0:
                        bean.setRequestCode(resultBean.getRequestCode());
                        bean.setState(201);
                        bean.setResult(resultBean.getResult());
                        break;
                    // 状态 1 对应 200
                    case 1:
                        bean.setRequestCode(resultBean.getRequestCode());
                        bean.setState(200);
                        bean.setResult(resultBean.getResult());
                        break;
                    // default : 所有未处理的
                    default:
                        // Any state other than 0 and 1, for example 2 or -1, counts as success and
                        // becomes 200.
                        bean.setRequestCode(resultBean.getRequestCode());
                        bean.setState(200);
                        bean.setResult(resultBean.getResult());
                        break;
                }
            } else {
                // no net work connection
                bean.setState(-400);
                bean.setResult("");
                // Assigns the code its own value, so it stays the request code passed in.
                bean.setRequestCode(bean.getRequestCode());
            }
            flowableEmitter.onNext(bean);
            //数据完成
            flowableEmitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // state HTTP_Exception
            if (e instanceof HttpException) {
                bean.setState(-200);
            } else {
                bean.setState(-999);
            }
            bean.setResult("");
            bean.setRequestCode(bean.getRequestCode());
            // The catch also emits before completing, so the manager's doOnNext gets the failure
            // code and routes it to onError.
            flowableEmitter.onNext(bean);
            flowableEmitter.onComplete();
        }
    }
}
