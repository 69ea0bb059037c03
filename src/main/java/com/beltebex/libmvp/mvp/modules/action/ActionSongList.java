/*
 * Fetches the songs behind an acid and parses them as either a song menu or an album ranking, as
 * the caller's type asks. callSongList sends a signed GET with fixed act, start and num values. On
 * ref 1 it dispatches on type to parsingSongMenu or parsingAlbumRanking and wraps the result under
 * callID. On other ref values it wraps 201 with a localized message, and parse failures become
 * -200 or -999.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanAlbum;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanSongList;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModSongList;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.network.https.SendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSongList extends BaseAction implements ModSongList.Action {
	/**
	 * These two values are the only types callSongList knows how to parse.
	 */
	public static final int TYPE_SONG_LIST = 1;
	public static final int TYPE_ALBUM_RANKING = 2;

	public ActionSongList(Context context) {
		super(context);
	}

	@Override
	public Object callSongList(int callID, int type, String acid, int item) {
		Map<String, Object> paramsMap = new ArrayMap<String, Object>();
		// act, start and num are fixed at 0, 0 and 50 whatever the caller needs; only item and
		// acid vary.
		paramsMap.put("act", 0);
		paramsMap.put("item", item);
		paramsMap.put("id", acid);
		paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
		paramsMap.put("start", 0);
		paramsMap.put("num", 50);
		String urlParam = UrlParamsUtil.parameSplit(paramsMap);
		String sign = MD5.getSign(urlParam);

		String json = SendRequest.sendGet(ApiURL.URL_AUDIO_LIST + urlParam, sign);
		Object result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			int ref = jsonObject.getInt("ref");
			if (ref == 1) {
				isServerError = 1;// 服务器有数据返回
				Object obj = null;
				// A type other than TYPE_SONG_LIST or TYPE_ALBUM_RANKING leaves obj null, and null
				// is still returned under callID as a success.
				if (type == TYPE_SONG_LIST) {
					obj = parsingSongMenu(json);
				} else if (type == TYPE_ALBUM_RANKING) {
					obj = parsingAlbumRanking(json);
				}
				result = returnResult(callID, obj);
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
			// -200 is chosen only for a null response; any other parse failure gives -999.
			if (json == null) {
				result = returnResult(-200, "");
			} else {
				result = returnResult(-999, "");
			}
		}
		return result;
	}

	/**
	 * 解析歌单
	 */
	private BeanSongList parsingSongMenu(String json) throws JSONException {
		BeanSongList beanSongList = new BeanSongList();
		JSONObject jsonObject = new JSONObject(json);
		String name = jsonObject.getString("name");
		String description = jsonObject.getString("description");

		List<BeanSong> beanSongs = new ArrayList<BeanSong>();
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		for (int i = 0, length = jsonArray.length(); i < length; i++) {
			BeanSong beanSong = new BeanSong();
			JSONObject jBean = jsonArray.getJSONObject(i);
			// item comes from the top-level object on every pass, so each song gets the same
			// value.
			beanSong.setItem(jsonObject.getInt("item"));
			// id is read as an int and turned into text, so a non-numeric id throws and the call
			// ends as -999.
			beanSong.setId(String.valueOf(jBean.getInt("id")));
			beanSong.setName(jBean.getString("name"));
			beanSong.setDescription(jBean.getString("description"));
			beanSong.setStatus(jBean.getInt("status"));
			beanSong.setMvId(jBean.getString("mv_id"));
			// price is read only for status 1, so other entries may omit it and keep whatever
			// price BeanSong starts with.
			if (beanSong.getStatus() == 1) {
				beanSong.setPrice(String.valueOf(jBean.getInt("price")));
			}
			beanSongs.add(beanSong);
		}

		beanSongList.setName(name);
		beanSongList.setDescription(description);
		beanSongList.setBeanSongList(beanSongs);

		return beanSongList;
	}

	/**
	 * 解析专辑榜
	 */
	private List<BeanAlbum> parsingAlbumRanking(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		// item is read with getString here, unlike the getInt in parsingSongMenu, so a numeric
		// item reaches BeanAlbum as text.
		String item = jsonObject.getString("item");
		List<BeanAlbum> beanAlbumList = new ArrayList<BeanAlbum>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonBean = jsonArray.getJSONObject(i);
			BeanAlbum beanAlbum = new BeanAlbum();
			beanAlbum.setName(jsonBean.getString("name"));
			beanAlbum.setCover(jsonBean.getString("cover"));
			beanAlbum.setStatus(jsonBean.getInt("status"));
			beanAlbum.setItem(item);
			beanAlbum.setDescription(jsonBean.getString("description"));
			beanAlbum.setId(jsonBean.getString("id"));
			beanAlbumList.add(beanAlbum);
		}
		return beanAlbumList;
	}
}
