/*
 * Loads the detail page for one music station and converts the nested JSON reply into a
 * BeanMusicStationDetail. callMusicStationDetail sends the station id with a fixed item value and
 * the user language, signs them and blocks on the GET. On ref 1, parsingMusicStationDetail walks
 * the reply's list array, turning each entry into a named group of station items. The result codes
 * and isServerError handling match the other actions.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanMusicStationDetail;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationDetail;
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

public class ActionMusicStationDetail extends BaseAction implements ModMusicStationDetail.Action {

    public ActionMusicStationDetail(Context context) {
        super(context);
    }

    /**
     * The result is whatever returnResult returns: the parsed detail under what, the localized
     * message under 201, or an empty string under -200 or -999.
     */
    @Override
    public Object callMusicStationDetail(int what, String id) {
        Object result;
        Map<String, String> paramsMap = new ArrayMap<>();
        // item is always "8" for this request; only id and language vary from call to call.
        paramsMap.put("item", "8");
        paramsMap.put("id", id);
        paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
        String paramsStr = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(paramsStr);
        String response = SendRequest.sendGet(ApiURL.URL_MUSIC_STATION_LIST + paramsStr, sign);
        UtilLog.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ref = jsonObject.getInt("ref");
            // Only ref 1 is parsed; any other value is reported with the server message. As
            // elsewhere, only "ar" and "zh" select a message key.
            if (ref == 1) {
                isServerError = 1;
                BeanMusicStationDetail beanMusicStationDetail = parsingMusicStationDetail(response);
                result = returnResult(what, beanMusicStationDetail);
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
     * Two levels deep: each list entry is a named station group, and each group's detail array
     * holds the individual station items.
     */
    private BeanMusicStationDetail parsingMusicStationDetail(String response) throws JSONException {

        BeanMusicStationDetail beanMusicStationDetail = new BeanMusicStationDetail();
        JSONObject jsonObject = new JSONObject(response);
        // item is read from the top level of the reply, not echoed from the request, so a reply
        // without it fails the whole parse.
        beanMusicStationDetail.setItem(jsonObject.getInt("item"));
        JSONArray musicStationList = jsonObject.getJSONArray("list");
        List<BeanMusicStationDetail.BeanMusicStation> beanMusicStationList = new ArrayList<>();
        for (int i = 0; i < musicStationList.length(); i++) {
            JSONObject musicStationObj = musicStationList.getJSONObject(i);
            BeanMusicStationDetail.BeanMusicStation beanMusicStation = new BeanMusicStationDetail.BeanMusicStation();
            beanMusicStation.setName(musicStationObj.getString("name"));
            // detail is required on every group; a missing key throws instead of being treated as
            // empty.
            JSONArray musicStationItemList = musicStationObj.getJSONArray("detail");
            // Groups with no items are skipped entirely. For example, a list of four groups where
            // one has an empty detail array gives three groups in the result.
            if (musicStationItemList.length() != 0) {
                List<BeanMusicStationDetail.BeanMusicStationItem> beanMusicStationItemList = new ArrayList<>();
                for (int m = 0; m < musicStationItemList.length(); m++) {
                    BeanMusicStationDetail.BeanMusicStationItem beanMusicStationItem = new BeanMusicStationDetail.BeanMusicStationItem();
                    JSONObject musicStationItemObj = musicStationItemList.getJSONObject(m);
                    beanMusicStationItem.setRadioId(musicStationItemObj.getString("radio_id"));
                    beanMusicStationItem.setName(musicStationItemObj.getString("name"));
                    beanMusicStationItem.setDescription(musicStationItemObj.getString("description"));
                    beanMusicStationItem.setFrom(musicStationItemObj.getString("from"));
                    beanMusicStationItem.setCover(musicStationItemObj.getString("cover"));
                    beanMusicStationItemList.add(beanMusicStationItem);
                }
                beanMusicStation.setBeanMusicStationItems(beanMusicStationItemList);
                beanMusicStationList.add(beanMusicStation);
            }

        }
        // The list is set even when every group was skipped, so callers get an empty list rather
        // than null.
        beanMusicStationDetail.setBeanMusicStationList(beanMusicStationList);
        return beanMusicStationDetail;
    }

}
