/*
 * Holds the Context and the isServerError flag shared by the action classes, and wraps each result
 * in a BeanNetwork whose status comes from that flag.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;

import lib.network.async.BeanNetwork;

public class BaseAction {
    protected Context context;//上下文
    /**
     * Subclasses write this flag just before calling returnResult. It keeps its value between
     * calls, so each path must set it again.
     */
    protected int isServerError = 1;//1：服务无异常  0：服务端异常（无网络、等等；超时不管它）

    /**
     * @param context 上下文
     */
    public BaseAction(Context context) {
        this.context = context;//上下文
    }

    public Context getContext() {
        return context;
    }

    /**
     * 参数的返回值，可以是字符串
     *
     * @param requestCode
     * @param obj
     * @return
     */
    protected Object returnResult(int requestCode, Object obj) {
        Object result = null;
        // Only 1 maps to status 1; 0 and any other value map to status 0.
        switch (isServerError) {
            case 0:
                result = new BeanNetwork(requestCode, 0, obj);
                break;
            case 1:
                result = new BeanNetwork(requestCode, 1, obj);
                break;
            default:
                result = new BeanNetwork(requestCode, 0, obj);
                break;
        }
        return result;
    }
}
