/*
 * Fetches a page of singers for a classify id and returns them as an ArrayList of BeanSinger.
 * callSinger forwards all its arguments plus the language as signed query parameters and sends a
 * GET. On ref 1 the body goes to parsingSinger and the list is wrapped under callID; otherwise
 * code 201 carries a message chosen by USER_LANGUAGE. Parse failures fall into the catch, which
 * picks -200 or -999.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanSinger;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModSinger;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSinger extends BaseAction implements ModSinger.Action {
	public ActionSinger(Context context) {
		super(context);
	}

	@Override
	public Object callSinger(int callID, int act, int classifyId, int itemID, int start, int num) {
		// act, item, classifyId, start and num are sent exactly as given, with no range check on
		// start or num.
		Map<String, Object> paramsMap = new ArrayMap<String, Object>();
		paramsMap.put("act", act);
		paramsMap.put("item", itemID);
		paramsMap.put("classifyId", classifyId);
		paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
		paramsMap.put("start", start);
		paramsMap.put("num", num);
		String urlParam = UrlParamsUtil.parameSplit(paramsMap);
		String sign = MD5.getSign(urlParam);

		String json = SendRequest.sendGet(ApiURL.URL_ASORT + urlParam, sign);
		Object result = null;
		try {
			UtilLog.i("json=" + json);
			JSONObject jsonObject = new JSONObject(json);
			int ref = jsonObject.getInt("ref");
			if (ref == 1) {
				isServerError = 1;// 服务器有数据返回
				Object bean = parsingSinger(json);
				result = returnResult(callID, bean);
			} else {
				// msg stays null for any language other than "ar" or "zh".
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
			// A null response gives -200; a non-null body that fails to parse or lacks a key gives
			// -999.
			if (json == null) {
				result = returnResult(-200, "");
			} else {
				result = returnResult(-999, "");
			}
		}
		return result;
	}

	/**
	 * Reads only the list array; an empty array yields an empty list, and any entry missing id,
	 * cover, description or name throws and aborts the whole parse.
	 */
	private Object parsingSinger(String json) throws JSONException {
		ArrayList<BeanSinger> list = new ArrayList<BeanSinger>();

		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		for (int i = 0, length = jsonArray.length(); i < length; i++) {
			BeanSinger beanSinger = new BeanSinger();
			JSONObject jBean = jsonArray.getJSONObject(i);
			beanSinger.setId(jBean.getString("id"));
			beanSinger.setCover(jBean.getString("cover"));
			beanSinger.setDescription(jBean.getString("description"));
			beanSinger.setName(jBean.getString("name"));
			list.add(beanSinger);
		}
		return list;

	}

}
