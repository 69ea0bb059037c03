/*
 * Performs a favourites action and returns the resulting collection list. callCollection builds
 * the same item, id, act, session, uuid and language fields twice: once in a map to compute the
 * sign, and once as POST form fields with the sign attached. On ref 1, parsingCollection turns the
 * reply into BeanCollection objects, with act choosing which arrays are read. Other replies carry
 * the localised server message under 201, and null or malformed replies yield -200 or -999.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanCollection;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionCollection extends BaseAction implements ModCollection.Action {

    public ActionCollection(Context context) {
        super(context);
    }

    @Override
    public Object callCollection(int msgWhat,int act, int targetID,String item) {

        Map<String, Object> mapParams = new ArrayMap<>();

        //URL_FAVORITE_V2;
        mapParams.put("item", item);
        mapParams.put("id", targetID);
        mapParams.put("act", act);
        mapParams.put("session", KuyqiConstants.USER_SESSION);
        mapParams.put("uuid", KuyqiConstants.USER_UUID);
        mapParams.put("language", KuyqiConstants.USER_LANGUAGE);
        // The map holds the same keys and values that are posted below, so the sign covers exactly
        // the posted fields; keep the two in step when a field changes.
        String params = UrlParamsUtil.parameSplit(mapParams);
        String makeSign = MD5.getSign(params);

        HttpParams httpParams = new HttpParams();
        // Form fields are posted as strings, whereas the map keeps id and act as integers for the
        // signing string.
        httpParams.put("item", String.valueOf(item));
        httpParams.put("id", String.valueOf(targetID));
        httpParams.put("act", String.valueOf(act));
        httpParams.put("session", KuyqiConstants.USER_SESSION);
        httpParams.put("uuid", KuyqiConstants.USER_UUID);
        httpParams.put("language", KuyqiConstants.USER_LANGUAGE);
        httpParams.put("sign", makeSign);

        String json = SendRequest.sendPost(ApiURL.URL_FAVORITE_V2, httpParams);

        UtilLog.d(json);


        Object resultObject;


        try {
            JSONObject jsonObject = new JSONObject(json);
            int ref = jsonObject.getInt("ref");
            if (ref == 1) {
                isServerError = 1;
                // act is passed on because it decides which arrays the reply holds.
                List<BeanCollection> mlist = parsingCollection(act, json);
                resultObject = returnResult(msgWhat, mlist);
            } else {
                String msg = null;
                // The message stays null unless the language is ar or zh.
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
            // A null reply from sendPost gives -200; JSON or missing-key errors give -999.
            if (json == null) resultObject = returnResult(-200, "");
            else resultObject = returnResult(-999, "");
        }
        return resultObject;
    }

    /**
     * Every entry needs id, name, description, cover, item and status; one missing key throws out
     * of the whole parse rather than skipping that entry.
     */
    private List<BeanCollection> parsingCollection(int act, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        List<BeanCollection> beanCollections = new ArrayList<>();
        // act 3 returns separate audio and radio arrays, the others a single list
        if (act != 3) {
            // Any act other than 3, including unexpected values, reads the single list array.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                BeanCollection beanCollection = new BeanCollection();
                JSONObject collectionJson = jsonArray.getJSONObject(i);

                beanCollection.setMid(collectionJson.getInt("id"));
                beanCollection.setName(collectionJson.getString("name"));
                beanCollection.setDescription(collectionJson.getString("description"));
                beanCollection.setCover(collectionJson.getString("cover"));
                beanCollection.setItem(collectionJson.getInt("item"));
                beanCollection.setStatus(collectionJson.getInt("status"));
                beanCollections.add(beanCollection);
            }
        } else {
            // For act 3, audio entries come first and radio entries follow in one list, with no
            // marker of which array they came from; for example, two audio entries and one radio
            // entry give three items.
            JSONArray jsonArray = jsonObject.getJSONArray("audio");
            for (int i = 0; i < jsonArray.length(); i++) {
                BeanCollection beanCollection = new BeanCollection();
                JSONObject collectionJson = jsonArray.getJSONObject(i);

                beanCollection.setMid(collectionJson.getInt("id"));
                beanCollection.setName(collectionJson.getString("name"));
                beanCollection.setDescription(collectionJson.getString("description"));
                beanCollection.setCover(collectionJson.getString("cover"));
                beanCollection.setItem(collectionJson.getInt("item"));
                beanCollection.setStatus(collectionJson.getInt("status"));
                beanCollections.add(beanCollection);
            }
            jsonArray = jsonObject.getJSONArray("radio");
            for (int i = 0; i < jsonArray.length(); i++) {
                BeanCollection beanCollection = new BeanCollection();
                JSONObject collectionJson = jsonArray.getJSONObject(i);

                // mid takes the entry's id through getInt, so an id that is not numeric throws.
                beanCollection.setMid(collectionJson.getInt("id"));
                beanCollection.setName(collectionJson.getString("name"));
                beanCollection.setDescription(collectionJson.getString("description"));
                beanCollection.setCover(collectionJson.getString("cover"));
                beanCollection.setItem(collectionJson.getInt("item"));
                beanCollection.setStatus(collectionJson.getInt("status"));
                beanCollections.add(beanCollection);
            }
        }

        return beanCollections;
    }
}
