/*
 * Loads another user's profile and turns it into a BeanPersonalInfo. callOtherUserInfo joins the
 * local user id and the requested uuid into one data parameter, adds session and language, signs
 * the query and sends a GET. On ref 1 the body goes to parsingUserInfo and the bean is wrapped
 * under callID; otherwise code 201 carries a message picked by USER_LANGUAGE. Failures in parsing
 * go to the catch, which chooses -200 or -999.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanPersonalInfo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModUserInfo;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionOtherUserInfo extends BaseAction implements ModUserInfo.ActionOtherUserInfo {
	public ActionOtherUserInfo(Context context) {
		super(context);
	}

	@Override
	public Object callOtherUserInfo(int callID, String uuid) {
		Map<String, String> paramsMap = new ArrayMap<String, String>();
		String session = KuyqiConstants.USER_SESSION;
		String language = KuyqiConstants.USER_LANGUAGE;
		String data;
		// When USER_UUID is empty, "0" takes its place, so a local id "42" asking for uuid "7"
		// sends "42-7", and an empty local id sends "0-7".
		if (TextUtils.isEmpty(KuyqiConstants.USER_UUID)){
            data = "0" + "-" + uuid;
		} else {
            data = KuyqiConstants.USER_UUID + "-" + uuid;
		}
		paramsMap.put("data", data);
		paramsMap.put("session", session);
		paramsMap.put("language", language);
		String urlParam = UrlParamsUtil.parameSplit(paramsMap);
		String sign = MD5.getSign(urlParam);

		String json = SendRequest.sendGet(ApiURL.URL_ATTENTION_USER_INFO + urlParam, sign);
		Object result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ref = jsonObject.getInt("ref");
			if (ref == 1) {
				isServerError = 1;// 服务器有数据返回
				Object bean = parsingUserInfo(json);
				result = returnResult(callID, bean);
			} else {
				// msg stays null for any language other than "ar" or "zh", so 201 may be returned
				// with a null message.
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
			// -200 marks a null response; a body that is present but malformed or missing keys
			// gives -999.
			if (json == null) {
				result = returnResult(-200, "");
			} else {
				result = returnResult(-999, "");
			}
		}
		return result;
	}

	private Object parsingUserInfo(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		BeanPersonalInfo beanPersonalInfo = new BeanPersonalInfo();
		beanPersonalInfo.setUserName(jsonObject.getString("user_name"));
		beanPersonalInfo.setRemark(jsonObject.getString("remark"));
		beanPersonalInfo.setLocation(jsonObject.getString("location"));
		beanPersonalInfo.setCollege(jsonObject.getString("college"));
		beanPersonalInfo.setSex(jsonObject.getString("sex"));

		// Fields first set from the top level are overwritten here from the nested info object, so
		// info wins; the top-level keys must still exist because getString throws when one is
		// missing.
		JSONObject jsonInfo = jsonObject.getJSONObject("info");
		beanPersonalInfo.setUserName(jsonInfo.getString("user_name"));
		beanPersonalInfo.setAvatar(jsonInfo.getString("icon"));
		beanPersonalInfo.setSex(jsonInfo.getString("sex"));
		beanPersonalInfo.setLocation(jsonInfo.getString("location"));
		beanPersonalInfo.setCollege(jsonInfo.getString("college"));
		beanPersonalInfo.setRemark(jsonInfo.getString("remark"));
		beanPersonalInfo.setAttentionNum(jsonInfo.getInt("attention"));
		beanPersonalInfo.setByAttentionNum(jsonInfo.getInt("by_attention"));
		// state and type are taken from the top level, not from info; type is read as an int and
		// stored as its decimal text, e.g. 3 becomes "3".
		beanPersonalInfo.setState(jsonObject.getInt("state"));
		beanPersonalInfo.setType(String.valueOf(jsonObject.getInt("type")));

		return beanPersonalInfo;
	}


}
