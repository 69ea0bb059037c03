package com.beltebex.sdk.api.ievent;

import android.content.Context;

import java.util.List;

/**
 * Result of requestRuntimePermissions; exactly one of these methods fires per completed request.
 */
public interface OnPermissionsListener {

	/**
	 *  权限申请成功回调
	 */
	void onGranted();

	/**
	 *  权限申请失败回调
	 *
	 * @param context 上下文
	 * @param deniedPermissionList 权限拒绝列表
	 */
	void onDenied(Context context, List<String> deniedPermissionList);

}
