/*
 * Loads the list of embedded-page entries for the home screen. getAppEntrance signs the app id and
 * the given language, sends a GET on a background thread, and parses "bg" plus the "data" array
 * into GameBeans in reply order. A ref other than 1 or any JSON error produces the same error
 * message.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.support.v4.util.ArrayMap;

import com.beltebex.sdk.api.ievent.OnAppEntranceListening;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.mvp.model.IModelAppEntrance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：获取内嵌网页的入口信息
 */

public class ModelAppEntrance implements IModelAppEntrance {

    @Override
    public void getAppEntrance(final String language, final OnAppEntranceListening onAppEntranceListening) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> paramsMap = new ArrayMap<String, Object>();
                paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
                paramsMap.put("language", language);
                String signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);
                // Unlike ModelAppDetail, this call also passes the base address as a third
                // argument to sendGet.
                String result = SendRequest.sendGet("https://api.gameportal.example/api/Entrance/home/android?" + signStr, sign,
                        "https://api.gameportal.example/api/Entrance/home/android?");
                UtilLog.print(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ref = jsonObject.getInt("ref");
                    if (ref == 1) {
                        List<GameBean> gameBeanList = new ArrayList<>();
                        String bg = jsonObject.getString("bg");
                        // Every element needs all six keys. One missing key throws, aborting the
                        // whole list, and only the error callback fires, with no partial list.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GameBean gameBean = new GameBean();
                            JSONObject jsonObjGame = jsonArray.getJSONObject(i);
                            gameBean.setId(jsonObjGame.getString("id"));
                            gameBean.setName(jsonObjGame.getString("name"));
                            gameBean.setCover(jsonObjGame.getString("icon"));
                            // "status" must be numeric, because it is read with getInt.
                            gameBean.setStatus(jsonObjGame.getInt("status"));
                            gameBean.setUrl(jsonObjGame.getString("url"));
                            gameBean.setAppPackage(jsonObjGame.getString("package"));
                            gameBeanList.add(gameBean);
                        }
                        // The background value and the full list are delivered together in one
                        // callback.
                        onAppEntranceListening.onGetAppEntranceSuccess(bg, gameBeanList);
                    } else {
                        onAppEntranceListening.onGetAppEntranceError("失败格式未知");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onAppEntranceListening.onGetAppEntranceError("失败格式未知");
                }
            }
        }).start();
    }
}
