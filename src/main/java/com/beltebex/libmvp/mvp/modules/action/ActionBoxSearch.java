/*
 * Runs a paged search and flattens the results into one BeanSearchResult. callBoxSearch signs the
 * key, type, language, paging and item parameters, sends a GET, and on ref 1 hands the reply to
 * parsingSearchResult. Failure replies return the localised server message under code 201. Null or
 * malformed replies return -200 or -999, and each path sets the inherited isServerError flag.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanSearchResult;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModBoxSearch;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionBoxSearch extends BaseAction implements ModBoxSearch.Action {

    public ActionBoxSearch(Context context) {
        super(context);
    }

    @Override
    public Object callBoxSearch(int msgWhat,String key, String type, int start, int num, String item) {
        Map<String, Object> mapParams = new ArrayMap<>();
        mapParams.put("key", key);
        mapParams.put("type", type);
        mapParams.put("language", KuyqiConstants.USER_LANGUAGE);
        mapParams.put("start", start);
        mapParams.put("num", num);
        mapParams.put("item", item);
        String params = UrlParamsUtil.parameSplit(mapParams);
        String makeSign = MD5.getSign(params);


        // Unlike the audition call, the third argument here is the full URL including the query,
        // not just the base URL.
        String responseStr = SendRequest.sendGet(ApiURL.URL_BOX_SEARCH + params, makeSign, ApiURL.URL_BOX_SEARCH + params);


        UtilLog.d(responseStr);
        Object resultObject;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            int ref = jsonObject.getInt("ref");
            if (ref == 1) {
                isServerError = 1;
                // parsingSearchResult throws JSONException if any array or entry field is missing,
                // which lands in the catch below as -999.
                resultObject = returnResult(msgWhat, parsingSearchResult(responseStr));
            } else {
                String msg = null;
                // Only Arabic and Chinese have a message field; other languages leave msg null.
                if (KuyqiConstants.USER_LANGUAGE.equals("ar")) {
                    msg = jsonObject.getString("msgar");
                }

                if (KuyqiConstants.USER_LANGUAGE.equals("zh")) {
                    msg = jsonObject.getString("msgzh");
                }
                isServerError = 0;
                resultObject = returnResult(201, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isServerError = 0;
            if (responseStr == null) resultObject = returnResult(-200, "");
            else resultObject = returnResult(-999, "");
        }
        return resultObject;
    }

    /**
     * Reparses the reply and appends audio, author and video entries, in that order, to a single
     * list, tagging them with type 1, 2 and 3 so callers can tell them apart. For example, two
     * audio hits and one video hit give a list of three with types 1, 1, 3.
     */
    private Object parsingSearchResult(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        BeanSearchResult beanSearchResult = new BeanSearchResult();
        // All three arrays must be present; an empty array is accepted and simply adds nothing.
        JSONArray audioJson = jsonObject.getJSONArray("audio");
        JSONArray authorJson = jsonObject.getJSONArray("author");
        JSONArray videoJson = jsonObject.getJSONArray("video");

        List<BeanSearchResult.BeanSearch> beanSearchList = new ArrayList<>();

        for (int i = 0; i < audioJson.length(); i++) {
            JSONObject beanJson = audioJson.getJSONObject(i);
            BeanSearchResult.BeanSearch beanSearch = new BeanSearchResult.BeanSearch();
            beanSearch.setType(1);
            beanSearch.setId(beanJson.getString("id"));
            beanSearch.setName(beanJson.getString("name"));
            beanSearch.setDescription(beanJson.getString("description"));
            // price and status are read as strings; JSONObject.getString also converts numeric
            // values, so numeric prices still parse.
            beanSearch.setPrice(beanJson.getString("price"));
            beanSearch.setStatus(beanJson.getString("status"));
            beanSearchList.add(beanSearch);
        }

        for (int i = 0; i < authorJson.length(); i++) {
            JSONObject beanJson = authorJson.getJSONObject(i);
            BeanSearchResult.BeanSearch beanSearch = new BeanSearchResult.BeanSearch();
            beanSearch.setType(2);
            beanSearch.setId(beanJson.getString("id"));
            beanSearch.setName(beanJson.getString("name"));
            beanSearch.setDescription(beanJson.getString("description"));
            beanSearch.setPrice(beanJson.getString("price"));
            beanSearch.setStatus(beanJson.getString("status"));
            beanSearchList.add(beanSearch);
        }

        for (int i = 0; i < videoJson.length(); i++) {
            JSONObject beanJson = videoJson.getJSONObject(i);
            BeanSearchResult.BeanSearch beanSearch = new BeanSearchResult.BeanSearch();
            beanSearch.setType(3);
            beanSearch.setId(beanJson.getString("id"));
            beanSearch.setName(beanJson.getString("name"));
            beanSearch.setDescription(beanJson.getString("description"));
            beanSearch.setPrice(beanJson.getString("price"));
            beanSearch.setStatus(beanJson.getString("status"));
            beanSearchList.add(beanSearch);
        }

        beanSearchResult.setResult(beanSearchList);

        return beanSearchResult;
    }
}
