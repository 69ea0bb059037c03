/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served by any registry).
 * There is no WeChat app here, so no payment can be made: sendReq answers every payment as not
 * paid (errCode ERR_COMM), the way WeChat answers, by starting the app's
 * ".wxapi.WXPayEntryActivity" with the answer in the intent, which handleIntent reads back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return appId != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String entry = findPayEntry(context);
                if (req.getType() != PayReq.TYPE || entry == null) {
                    return false;
                }
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ERR_COMM)
                        .putExtra(EXTRA_ERR_STR, "WeChat is not installed");
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                BaseResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static String findPayEntry(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    if (info.name.endsWith(".wxapi.WXPayEntryActivity")) {
                        return info.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: nowhere to answer
        }
        return null;
    }
}
