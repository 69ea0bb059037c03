/*
 * Runs a listener's doInBackground on an AsyncTask worker thread and turns the outcome into a
 * state code on the shared BeanNetwork, then reports it on the main thread. The background step
 * needs a listener and optionally checks connectivity before calling the listener. A returned
 * state of 0 becomes 201, while 1 or any other value becomes 200. Failures become -400 when there
 * is no network, -200 for an HttpException and -999 for any other exception. Only 200 reaches
 * onSuccess; every other code goes to onError.
 */
package lib.network.async;

import android.content.Context;
import android.os.AsyncTask;

import lib.network.http.HttpException;
import lib.network.utils.UtilNetWork;

public class BaseAsyncTask extends AsyncTask<Object, Integer, Object> {

    private BeanNetwork bean = null;
    private Context mContext;

    public BaseAsyncTask(BeanNetwork bean, Context context) {
        this.bean = bean;
        mContext = context;
    }

    /**
     * Description: Judge is have network
     *
     * @param context  context
     * @param isCheckNetwork isCheckNetwork
     * @return boolean
     */
    public boolean isNetworkConnected(Context context, boolean isCheckNetwork) {
        // When isCheckNetwork is false the check is skipped and the task proceeds as if connected.
        return isCheckNetwork ? UtilNetWork.isUsable(context) : true;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Check if have listener
            if (bean.getListener() == null) {
                throw new HttpException("BaseAsyncTask listener is not null.");
            }
            //check if have network
            if (isNetworkConnected(mContext, bean.isCheckNetwork)) {

                // The listener must return a BeanNetwork; a different type or null throws here,
                // and the catch maps that to -999.
                BeanNetwork resultBean = (BeanNetwork) bean.getListener().doInBackground(bean.getRequestCode());
                // Example: a returned state 1 gives 200 and then onSuccess, while state 0 gives
                // 201 and then onError with state 201.
                switch (resultBean.getState()) {
                    case 0:
                        bean.setRequestCode(resultBean.getRequestCode());
                        // state 0 is reported as 201, which is delivered as an error
                        bean.setState(201);
                        bean.setResult(resultBean.getResult());
                        break;
                    case 1:
                        bean.setRequestCode(resultBean.getRequestCode());
                        bean.setState(200);
                        bean.setResult(resultBean.getResult());
                        break;
                    // default success
                    default:
                        bean.setRequestCode(resultBean.getRequestCode());
                        bean.setState(200);
                        bean.setResult(resultBean.getResult());
                        break;
                }
            } else {
                // no net work connection
                bean.setState(-400);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof HttpException) {
                bean.setState(-200);
            } else {
                bean.setState(-999);
            }
            // The exception becomes the result handed to onError; the -400 path leaves the result
            // unchanged.
            bean.setResult(e);
        }
        // Returns the same bean passed to the constructor, now mutated; onPostExecute receives it
        // on the main thread.
        return bean;
    }

    @Override
    protected void onPostExecute(Object result) {
        BeanNetwork bean = (BeanNetwork) result;
        // Every state other than 200 ends in deliverError, so the separate cases only list the
        // known codes.
        switch (bean.getState()) {
            // runtime exception
            case -999:
                // no network connection
            case -400:
                // http exception
            case -200:
                deliverError(bean);
                break;
            case 200:
                bean.getListener().onSuccess(bean.getRequestCode(), bean.getResult());
                break;
            case 201:
                deliverError(bean);
                break;
            default:
                deliverError(bean);
                break;
        }
    }

    /**
     * Passes the bean's state and result to the listener's onError.
     *
     * @param bean BeanNetwork
     */
    private void deliverError(BeanNetwork bean) {
        bean.getListener().onError(bean.getRequestCode(), bean.getState(), bean.getResult());
    }
}
