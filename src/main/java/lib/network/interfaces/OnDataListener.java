package lib.network.interfaces;

/**
 * Contract used by both task runners: doInBackground runs off the main thread and must return a
 * BeanNetwork; the result callbacks run on the main thread.
 */
public interface OnDataListener {

    /**
     * Description: the method in the asyncTask first run
     *
     * @param requestCode requestCode
     * @return Object
     */
    public Object doInBackground(int requestCode) throws Exception;

    /**
     * Description: the response method if response success
     *
     * @param requestCode requestCode
     * @param result      result
     */
    public void onSuccess(int requestCode, Object result);

    /**
     * Description: the response method if response fail
     *
     * @param requestCode requestCode
     * @param state       state
     * @param result      result
     */
    public void onError(int requestCode, int state, Object result);

}
