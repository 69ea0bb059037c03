/*
 * Loads a hot-music chart with its song list. callHotMusic signs a language and theme query and
 * sends it as a GET. On ref 1, parsingHotMusic turns the reply into a BeanHotMusic holding the
 * chart's counters, text, covers and songs. Other replies return the localised message under 201,
 * and null or malformed replies return -200 or -999, with each path setting the inherited
 * isServerError flag.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanHotMusic;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModHotMusic;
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

public class ActionHotMusic extends BaseAction implements ModHotMusic.Action {

    public ActionHotMusic(Context context) {
        super(context);
    }

    @Override
    public Object callHotMusic(int msgWhat) {
        Map<String, Object> mapParams = new ArrayMap<>();
        mapParams.put("language", KuyqiConstants.USER_LANGUAGE);
        // theme is always the string "0" here, and it is part of the signed query.
        mapParams.put("theme", "0");
        String params = UrlParamsUtil.parameSplit(mapParams);
        String makeSign = MD5.getSign(params);

        // This sendGet overload takes only the URL and the sign.
        String responseStr = SendRequest.sendGet(ApiURL.URL_HOT_MUSIC + params, makeSign);

        UtilLog.d(responseStr);
        Object resultObject;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            int ref = jsonObject.getInt("ref");
            if (ref == 1) {
                isServerError = 1;
                BeanHotMusic beanHotMusic = parsingHotMusic(responseStr);
                resultObject = returnResult(msgWhat, beanHotMusic);
            } else {
                String msg = null;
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

    private BeanHotMusic parsingHotMusic(String result) throws JSONException {
        BeanHotMusic beanHotMusic = new BeanHotMusic();
        JSONObject jsonObject = new JSONObject(result);
        // The chart-level item is copied onto every song; no per-song item field is read.
        int item = jsonObject.getInt("item");
        int favorite = jsonObject.getInt("favorite");
        int share = jsonObject.getInt("share");
        int download = jsonObject.getInt("download");
        String description = jsonObject.getString("description");
        String name = jsonObject.getString("name");
        // All top-level keys are required; any missing one throws, and the call returns -999.
        String coverList = jsonObject.getString("coverList");
        String coverDetail = jsonObject.getString("coverDetail");
        JSONArray beanArray = jsonObject.getJSONArray("list");
        List<BeanSong> beanSongList = new ArrayList<>();
        // Songs keep the server's order.
        for (int i = 0; i < beanArray.length(); i++) {
            JSONObject beanJson = beanArray.getJSONObject(i);
            BeanSong beanSong = new BeanSong();
            beanSong.setDescription(beanJson.getString("description"));
            beanSong.setName(beanJson.getString("name"));
            beanSong.setId(beanJson.getString("id"));
            beanSong.setItem(item);
            beanSong.setStatus(beanJson.getInt("status"));
            // mv_id must be present on every song, or the whole parse fails.
            beanSong.setMvId(beanJson.getString("mv_id"));
            // price is read only for songs whose status is 1, so other songs never get setPrice
            // called; a status-1 song without a numeric price throws.
            if (beanSong.getStatus() == 1) {
                beanSong.setPrice(String.valueOf(beanJson.getInt("price")));
            }
            beanSongList.add(beanSong);
        }
        // item is not stored on the chart bean itself, only on each song.
        beanHotMusic.setFavorite(favorite);
        beanHotMusic.setShare(share);
        beanHotMusic.setDownload(download);
        beanHotMusic.setDescription(description);
        beanHotMusic.setName(name);
        beanHotMusic.setCoverList(coverList);
        beanHotMusic.setCoverDetail(coverDetail);
        beanHotMusic.setBeanSongList(beanSongList);

        return beanHotMusic;
    }
}
