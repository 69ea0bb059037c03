package com.beltebex.sdk.mvp.iview;

/**
 * mvp
 * IUserBindingView
 */
public interface IUserBindingView {

        /**
         * 绑定(注册)成功
         *
         * @param strings strings[0]-msg
         */
        void onBindingSuccess(String... strings);

        /**
         * 绑定(注册)失败
         *
         * @param msg
         */
        void onBindingError(String msg);

}
