package lib.common.interfaces;

import android.content.Context;

import java.util.List;

/**
 * permission 请求权限的回调接口
 *
 */
public interface OnPermissionsListener {

    /**
     * 授予权限
     */
    void onGranted();

    /**
     * 请求权限失败
     *
     * @param pContext    Context
     * @param deniedPerms List<String>
     */
    void onDenied(Context pContext, List<String> deniedPerms);

}
