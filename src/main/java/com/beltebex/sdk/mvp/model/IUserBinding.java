package com.beltebex.sdk.mvp.model;

/**
 * Model contract that sends binding credentials to the server.
 */
public interface IUserBinding {

    /**
     * 发送绑定信息
     *
     * @param fastUuid
     * @param uuid
     */
    void sendBinding(String fastUuid, String uuid, OnBindingListener onBindingListener);

}
