/*
 * Holds one request as it moves through the network layer. The second constructor builds the
 * outgoing side (code, whether to check the network, listener), the first builds the answer (code,
 * state, result), and the setters let the answer be filled in later.
 */
package lib.network.async;

import lib.network.interfaces.OnDataListener;

/**
 * One request: its code, the state of its answer (0 server error and 1 ok from an Action,
 * then 200, 201, -200, -400 or -999), the result and the listener.
 */
public class BeanNetwork {
    private int requestCode;
    private int state;
    private Object result;
    /**
     * Package-private, unlike the other fields, so classes in lib.network.async can read and write
     * it directly; other code reads it through isCheckNetwork().
     */
    boolean isCheckNetwork;
    private OnDataListener listener;

    /**
     * Answer side: the listener stays null and isCheckNetwork stays false.
     */
    public BeanNetwork(int requestCode, int state, Object result) {
        this.requestCode = requestCode;
        this.state = state;
        this.result = result;
    }

    /**
     * Request side: state stays 0 and result stays null until they are set.
     */
    public BeanNetwork(int requestCode, boolean isCheckNetwork, OnDataListener listener) {
        this.requestCode = requestCode;
        this.isCheckNetwork = isCheckNetwork;
        this.listener = listener;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isCheckNetwork() {
        return isCheckNetwork;
    }

    public OnDataListener getListener() {
        return listener;
    }
}
