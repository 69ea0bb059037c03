/*
 * Asks the server for the lyric download location of one track and wraps the returned url in a
 * BeanMusicLrc. callMusicLrc signs the id, status and item parameters, sends a blocking GET and,
 * on ref 1, hands the parsed bean to returnResult under the caller's what code. Other ref values,
 * unreadable replies and missing replies follow the same 201, -999 and -200 scheme as the other
 * actions.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanMusicLrc;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModMusicLrc;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionMusicLrc extends BaseAction implements ModMusicLrc.Action {

    public ActionMusicLrc(Context context) {
        super(context);
    }

    /**
     * Returns the value given back by returnResult. Unlike the other actions here, no language
     * parameter is sent, although the failure message is still chosen by
     * KuyqiConstants.USER_LANGUAGE.
     */
    @Override
    public Object callMusicLrc(int what, String item, String id) {
        Object result;
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("id", String.valueOf(id));
        // status is always sent as 0; item and id come from the caller as given.
        paramsMap.put("status", String.valueOf(0));
        paramsMap.put("item", item);
        String paramsStr = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(paramsStr);
        String response = SendRequest.sendGet(ApiURL.URL_MUSIC_LRC + paramsStr, sign);

        // The reply is logged before the try, so a null response is logged too, before parsing
        // fails.
        UtilLog.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ref = jsonObject.getInt("ref");
            // Only ref 1 counts as success; the lyric text is not in the reply, only the url it
            // can be downloaded from.
            if (ref == 1) {
                isServerError = 1;
                BeanMusicLrc beanMusicLrc = parsingMusicLrc(response);
                result = returnResult(what, beanMusicLrc);
            } else {
                String msg = null;
                if (KuyqiConstants.USER_LANGUAGE.equals("ar")) {
                    msg = jsonObject.getString("msgar");
                }
                if (KuyqiConstants.USER_LANGUAGE.equals("zh")) {
                    msg = jsonObject.getString("msgzh");
                }
                isServerError = 0;
                result = returnResult(201, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isServerError = 0;
            if (response == null) {
                result = returnResult(-200, "");
            } else {
                result = returnResult(-999, "");
            }
        }
        return result;
    }

    /**
     * The reply is parsed a second time from the raw string; a missing url key throws, and
     * callMusicLrc turns that into -999.
     */
    private BeanMusicLrc parsingMusicLrc(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String downloadUrl = jsonObject.getString("url");
        BeanMusicLrc beanMusicLrc = new BeanMusicLrc();
        beanMusicLrc.setDownloadUrl(downloadUrl);
        return beanMusicLrc;
    }
}
