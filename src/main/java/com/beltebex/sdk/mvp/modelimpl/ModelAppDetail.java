/*
 * Loads the details of one embedded-page entry by id. getAppDetail signs the id, language and app
 * id, and sends a GET to a detail endpoint on a background thread. It maps the reply's "data"
 * object into a GameBean, including the screenshot list from "detail". A ref other than 1 or any
 * JSON error produces the same failure message.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.support.v4.util.ArrayMap;

import com.beltebex.sdk.api.ievent.OnAppDetailListening;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.mvp.model.IModelAppDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：获取内嵌网页的详情信息
 */
public class ModelAppDetail implements IModelAppDetail {
    /**
     * Holds no instance state; each call starts its own thread and builds its own request.
     */
    @Override
    public void getAppDetail(final String id, final OnAppDetailListening onAppDetailListening) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new ArrayMap<String, Object>();
                paramsMap.put("id", id);
                paramsMap.put("language", JohnsonSDKConfig.getLanguage());
                paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
                // signStr serves both as the query string and as the input to MD5.getSign.
                String signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);
                // The endpoint is written out here rather than taken from APIURL.
                String result = SendRequest.sendGet("https://api.gameportal.example/api/Entrance/detail/android?" + signStr, sign);
                UtilLog.print(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ref = jsonObject.getInt("ref");
                    if (ref == 1) {
                        GameBean gameBean = new GameBean();
                        //解析gameBean
                        JSONObject jsonGameObj = jsonObject.getJSONObject("data");
                        gameBean.setName(jsonGameObj.getString("name"));
                        gameBean.setInfo(jsonGameObj.getString("description"));
                        gameBean.setCover(jsonGameObj.getString("icon"));
                        gameBean.setSize(jsonGameObj.getString("size"));
                        gameBean.setUrl(jsonGameObj.getString("url"));
                        // Screenshots are copied in array order; an empty "detail" array yields an
                        // empty list. All six keys in "data" must be present, or parsing stops in
                        // the catch.
                        JSONArray jsonScreenshot = jsonGameObj.getJSONArray("detail");
                        List<String> screenshot = new ArrayList<>();
                        for (int i = 0; i < jsonScreenshot.length(); i++) {
                            screenshot.add(jsonScreenshot.getString(i));
                        }
                        gameBean.setScreenshots(screenshot);
                        onAppDetailListening.onGetAppDetailSuccess(gameBean);
                    } else {
                        // A ref other than 1 and a parse failure both report the same fixed
                        // message, so the two cases cannot be told apart by the caller.
                        onAppDetailListening.onGetAppDetailFailure("失败格式未知");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onAppDetailListening.onGetAppDetailFailure("失败格式未知");
                }
            }
        }).start();
    }
}
