/*
 * Fetches one classify listing for an item id and parses it into one of two shapes. callRanking
 * signs the item and language parameters and sends a GET. On ref 1, item 8 is parsed by
 * parsingMusicStation into a list of BeanMusicStation, and any other item by parsingRanking into a
 * BeanRanking holding both the classify entries and an MV section. Error handling matches the
 * other actions: 201 with a localized message on a non-1 ref, and -200 or -999 from the catch.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanMusicStation;
import com.beltebex.libmvp.bean.BeanRanking;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModRanking;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRanking extends BaseAction implements ModRanking.Action {
	public ActionRanking(Context context) {
		super(context);
	}

	@Override
	public Object callRanking(int callID, int itemID) {
		Map<String, Object> paramsMap = new ArrayMap<String, Object>();
		paramsMap.put("item", itemID);
		paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
		String urlParam = UrlParamsUtil.parameSplit(paramsMap);
		String sign = MD5.getSign(urlParam);

		String json = SendRequest.sendGet(ApiURL.URL_CLASSIFY + urlParam, sign);
		Object result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ref = jsonObject.getInt("ref");
			if (ref == 1) {
				isServerError = 1;// 服务器有数据返回
				// item 8 是电台
				Object obj = itemID == 8 ? parsingMusicStation(json)
						: parsingRanking(json);
				// obj is either a BeanRanking or a List of BeanMusicStation, so the receiver must
				// know which itemID it asked for before casting.
				result = returnResult(callID, obj);
			} else {
				// msg stays null when the language is neither "ar" nor "zh".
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
			// -200 is used only when the response is null; malformed JSON or a missing key gives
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
	 * Requires the classify array, the top-level item and the mvList object; a missing one throws
	 * and callRanking reports -999.
	 */
	private BeanRanking parsingRanking(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		BeanRanking beanRanking = new BeanRanking();
		List<BeanRanking.BeanDefaultRanking> beanDefaultRankings = new ArrayList<BeanRanking.BeanDefaultRanking>();
		JSONArray jsonArray = jsonObject.getJSONArray("classify");
		int item = jsonObject.getInt("item");
		for (int i = 0; i < jsonArray.length(); i++) {
			BeanRanking.BeanDefaultRanking beanDefaultRanking = new BeanRanking.BeanDefaultRanking();
			JSONObject jBean = jsonArray.getJSONObject(i);
			// Every classify entry gets the top-level item, while the videos below take the item
			// of mvList itself, so the two values may differ.
			beanDefaultRanking.setItem(item);
			beanDefaultRanking.setAcid(jBean.getString("acid"));
			beanDefaultRanking.setCover(jBean.getString("cover"));
			// Only the ranking description is trimmed; names and the MV descriptions keep
			// surrounding whitespace.
			beanDefaultRanking.setDescription(jBean.getString("description").trim());
			beanDefaultRanking.setName(jBean.getString("name"));
			beanDefaultRanking.setType(jBean.getString("type"));
			beanDefaultRankings.add(beanDefaultRanking);
		}
		beanRanking.setRankingList(beanDefaultRankings);

		BeanRanking.BeanMvRanking beanMvRanking = new BeanRanking.BeanMvRanking();
		JSONObject jsonMvBean = jsonObject.getJSONObject("mvList");
		beanMvRanking.setName(jsonMvBean.getString("name"));
		beanMvRanking.setItem(jsonMvBean.getInt("item"));
		beanMvRanking.setCover(jsonMvBean.getString("cover"));
		JSONArray jsonMvList = jsonMvBean.getJSONArray("list");
		List<BeanVideo> beanMvs = new ArrayList<BeanVideo>();
		for (int i = 0, length = jsonMvList.length(); i < length; i++) {
			BeanVideo beanVideo = new BeanVideo();
			JSONObject jsonMv = jsonMvList.getJSONObject(i);
			beanVideo.setId(jsonMv.getString("id"));
			beanVideo.setName(jsonMv.getString("name"));
			beanVideo.setCover(jsonMv.getString("cover"));
			beanVideo.setDescription(jsonMv.getString("description"));
			beanVideo.setStatus(jsonMv.getInt("status"));
			// This reads the item stored on beanMvRanking above, so that setItem call must stay
			// ahead of the loop.
			beanVideo.setItemId(beanMvRanking.getItem());
			beanVideo.setAudioId(jsonMv.getString("audio_id"));
			beanMvs.add(beanVideo);
		}
		beanMvRanking.setMvRankingList(beanMvs);
		beanRanking.setBeanMvRanking(beanMvRanking);

		return beanRanking;
	}

	/**
	 * Public unlike the other parser; it reads only the classify array, storing each acid as the
	 * station id, and returns an empty list when the array is empty.
	 */
	public List<BeanMusicStation> parsingMusicStation(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("classify");
		List<BeanMusicStation> beanMusicStations = new ArrayList<BeanMusicStation>();
		for (int i = 0; i < jsonArray.length(); i++) {
			BeanMusicStation tab = new BeanMusicStation();
			JSONObject tabJsonObj = jsonArray.getJSONObject(i);
			tab.setName(tabJsonObj.getString("name"));
			tab.setId(tabJsonObj.getString("acid"));
			tab.setDescription(tabJsonObj.getString("description"));
			tab.setCover(tabJsonObj.getString("cover"));
			beanMusicStations.add(tab);
		}
		return beanMusicStations;
	}
}
