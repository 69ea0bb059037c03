/*
 * Fetches a page of song menus for a classification id and turns the JSON reply into a
 * BeanSongMenuList inside a BaseAction result. callSongMenu builds a signed GET request and reads
 * the "ref" status. Only ref 1 hands the body to parsingSongMenu; any other status or any
 * exception gives an error result. The inherited isServerError field is set before each
 * returnResult call, because returnResult reads it to pick the status stored in the result.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanSongMenuList;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModSongMenu;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取歌单
 */
public class ActionSongMenu extends BaseAction implements ModSongMenu.Action {

    public ActionSongMenu(Context context) {
        super(context);
    }

    @Override
    public Object callSongMenu(int requestCode, boolean isPersonal, String id, int start, int num) {
        Object result = null;
        // Only a personal request carries the logged-in user's uuid and session; otherwise both go
        // out as empty strings.
        String uuid = isPersonal ? KuyqiConstants.USER_UUID : "";
        String session = isPersonal ? KuyqiConstants.USER_SESSION : "";
        String language = KuyqiConstants.USER_LANGUAGE;

        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("uuid", uuid);
        paramsMap.put("session", session);
        paramsMap.put("language", language);
        paramsMap.put("start", start);
        paramsMap.put("num", num);
        paramsMap.put("classifyId", id);
        // The same parameter string is appended to the URL and hashed into the sign, so the query
        // and the sign come from one value.
        String encrypSecret = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(encrypSecret);
        String url = ApiURL.URL_PLAY_LIST + encrypSecret;

        int ref;
        String json = SendRequest.sendGet(url, sign);
        try {
            JSONObject jsonObject = new JSONObject(json);
            ref = jsonObject.getInt("ref");
            // The status is logged at error level for every reply, including successful ones.
            Log.e("ErrorCode", "ref=" + ref);
            switch (ref) {
                case 1://正常执行
                    isServerError = 1;
                    BeanSongMenuList beanSongMenuList = parsingSongMenu(json);
                    result = returnResult(requestCode, beanSongMenuList);
                    break;
                default:
                    // For a language other than "ar" or "zh" no message is read and msg stays
                    // null, and the result carries code 201 in place of requestCode.
                    String msg = null;
                    if (KuyqiConstants.USER_LANGUAGE.equals("ar"))
                        msg = jsonObject.getString("msgar");
                    if (KuyqiConstants.USER_LANGUAGE.equals("zh"))
                        msg = jsonObject.getString("msgzh");
                    isServerError = 0;
                    result = returnResult(201, msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ErrorCode", "Exception=" + e.getMessage() + "," + e.getClass().getSimpleName() + "," + json);
            isServerError = 0;
            // A null response gives -200. A response that arrives but fails to parse, lacks "ref"
            // or fails in parsingSongMenu gives -999.
            if (json == null)
                result = returnResult(-200, "");
            else
                result = returnResult(-999, "");
        }
        return result;
    }

    private BeanSongMenuList parsingSongMenu(String json) throws JSONException {
        BeanSongMenuList beanSongMenuList = new BeanSongMenuList();
        List<BeanSongMenu> beanSongMenus = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // Each array entry must hold playlist_id, cover, description and name, or getString throws
        // and the whole call ends on the -999 path.
        for (int i = 0; i < jsonArray.length(); i++) {
            BeanSongMenu beanSongMenu = new BeanSongMenu();
            JSONObject jBean = jsonArray.getJSONObject(i);
            beanSongMenu.setId(jBean.getString("playlist_id"));
            beanSongMenu.setCover(jBean.getString("cover"));
            beanSongMenu.setDescription(jBean.getString("description"));
            beanSongMenu.setName(jBean.getString("name"));
            beanSongMenu.setItem(jsonObject.getInt("item"));
            beanSongMenus.add(beanSongMenu);
        }
        // Both reads share one try, so if "total" is missing, "page" is not read either and both
        // keep the bean's defaults.
        try {
            beanSongMenuList.setTotal(jsonObject.getInt("total"));
            beanSongMenuList.setPage(jsonObject.getInt("page"));
        } catch (Exception e) {
            // total/page are optional
        }
        beanSongMenuList.setBeanSongMenus(beanSongMenus);
        return beanSongMenuList;
    }
}
