/*
 * Fetches the song list of one music station and turns it into a BeanMusicStationList.
 * callMusicStationSongList builds signed query parameters, sends a GET and reads the ref field. On
 * ref 1 it passes the body to parsingMusicStationSongList and wraps the bean with returnResult
 * under the caller's callID; otherwise it wraps code 201 with a localized message. Every path sets
 * the inherited isServerError flag before returning.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanMusicStationList;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationSongList;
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

public class ActionMusicStationSongList extends BaseAction implements ModMusicStationSongList.Action {
	public ActionMusicStationSongList(Context context) {
		super(context);
	}

	@Override
	public Object callMusicStationSongList(int callID, String id) {

		Map<String, String> paramsMap = new ArrayMap<String, String>();
		paramsMap.put("id", id);
		paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
		paramsMap.put("theme", "0");
		// theme and item are fixed for every call; item "8" is the same value ActionRanking checks
		// to pick its station parser.
		paramsMap.put("item", "8");
		String urlParam = UrlParamsUtil.parameSplit(paramsMap);
		// The signature is computed over the exact query string that is appended to the URL, so
		// both must come from the same urlParam.
		String sign = MD5.getSign(urlParam);
		String json = SendRequest.sendGet(ApiURL.URL_MUSIC_STATION + urlParam, sign);

		Object result = null;
		try {
			UtilLog.i(json);
			JSONObject jsonObject = new JSONObject(json);
			int ref = jsonObject.getInt("ref");
			if (ref == 1) {
				isServerError = 1;// 服务器有数据返回
				BeanMusicStationList bean = parsingMusicStationSongList(json);
				result = returnResult(callID, bean);
			} else {
				// msg stays null when the language is neither "ar" nor "zh", and returnResult then
				// gets 201 with null; a missing msgar or msgzh key throws into the catch instead.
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
			// A null response fails to parse and yields -200; any other failure, such as a
			// malformed body or a missing key, yields -999.
			if (json == null) {
				result = returnResult(-200, "");
			} else {
				result = returnResult(-999, "");
			}
		}
		return result;
	}

	/**
	 * 解析电台歌单
	 */
	private BeanMusicStationList parsingMusicStationSongList(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		BeanMusicStationList beanMusicStationList = new BeanMusicStationList();
		int item = jsonObject.getInt("item");
		String name = jsonObject.getString("name");
		String description = jsonObject.getString("description");
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		List<BeanSong> beanSongList = new ArrayList<BeanSong>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject musicJsonObj = jsonArray.getJSONObject(i);
			BeanSong beanSong = new BeanSong();
			String musicDesc = musicJsonObj.getString("description");
			beanSong.setDescription(musicDesc);
			String musicName = musicJsonObj.getString("name");
			beanSong.setName(musicName);
			String musicId = musicJsonObj.getString("id");
			beanSong.setId(musicId);
			// The top-level item is copied into every song and into the list itself, and mvId is
			// always "0" for songs built here.
			beanSong.setItem(item);
			beanSong.setMvId("0");
			beanSongList.add(beanSong);
		}
		beanMusicStationList.setItem(item);
		beanMusicStationList.setName(name);
		beanMusicStationList.setDescription(description);
		beanMusicStationList.setBeanSongList(beanSongList);
		return beanMusicStationList;
	}
}
