/*
 * Loads the module lists for one of several screens, chosen by the locate value, and parses the
 * JSON reply into lists of beans. callModule sends the signed request and picks a top-level parser
 * by locate; the recommend parser then dispatches each module to a detail parser by its module_id.
 * Those detail parsers share one loop shape: they append typed beans to a caller-supplied
 * ArrayList<Object> and copy the module's item value into each child. Results and the inherited
 * isServerError flag follow the same ref, 201, -200 and -999 scheme as the other actions.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanExclusive;
import com.beltebex.libmvp.bean.BeanModule;
import com.beltebex.libmvp.bean.BeanMusicStationRecommend;
import com.beltebex.libmvp.bean.BeanRecommend;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModModule;
import com.beltebex.libmvp.mvp.presenter.PreModule;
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

public class ActionModule extends BaseAction implements ModModule.Action {
    public ActionModule(Context context) {
        super(context);
    }

    /**
     * Blocks until SendRequest.sendGet returns, then parses. On ref 1 the parsed list, possibly
     * null or empty, is passed to returnResult under what.
     */
    @Override
    public Object callModule(int what, int locate) {
        Object result;
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("locate", String.valueOf(locate));
        paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
        String paramsStr = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(paramsStr);
        // Logs the unsigned parameter string before the request, which helps match a logged reply
        // to its locate.
        UtilLog.i(paramsStr);
        String response = SendRequest.sendGet(ApiURL.URL_MODULE_LIST + paramsStr, sign);
        try {
            UtilLog.i(response);
            JSONObject jsonObject = new JSONObject(response);
            int ref = jsonObject.getInt("ref");
            if (ref == 1) {
                isServerError = 1;
                List<?> listModule = null;
                // The MV and video locates share the video parser; any other locate than the four
                // leaves listModule null, which is still returned under what.
                if (locate == PreModule.MV_LOCATE || locate == PreModule.VIDEO_LOCATE) {
                    listModule = parsingMvOrVideo(response);
                } else if (locate == PreModule.RECOMMEND_LOCATE) {
                    listModule = parsingRecommend(response);
                } else if (locate == PreModule.MUSIC_STATION_LOCATE) {
                    listModule = parsingRecommendMusicStation(response);
                }

                result = returnResult(what, listModule);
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
     * Builds one BeanModule per data entry, each holding its detail entries as BeanVideo objects.
     */
    private List<BeanModule> parsingMvOrVideo(String response) throws JSONException {
        JSONObject jsonData = new JSONObject(response);
        JSONArray jsonModuleList = jsonData.getJSONArray("data");
        List<BeanModule> beanModuleList = new ArrayList<>();
        for (int i = 0; i < jsonModuleList.length(); i++) {
            JSONObject jsonModule = jsonModuleList.getJSONObject(i);
            BeanModule beanModule = new BeanModule();
            beanModule.setName(jsonModule.getString("name"));
            beanModule.setCover(jsonModule.getString("cover"));
            beanModule.setModuleId(jsonModule.getInt("module_id"));
            beanModule.setItem(jsonModule.getInt("item"));
            // detail is required; a module without that key throws rather than being skipped.
            JSONArray jsonDetailList = jsonModule.getJSONArray("detail");
            ArrayList<BeanVideo> beanVideos = new ArrayList<>();
            // Modules whose detail array is empty are dropped entirely, not added with an empty
            // list. For example, three modules whose second has an empty detail array return a
            // list of two.
            if (jsonDetailList.length() != 0) {
                for (int m = 0; m < jsonDetailList.length(); m++) {
                    JSONObject jsonDetail = jsonDetailList.getJSONObject(m);
                    BeanVideo beanVideo = new BeanVideo();
                    beanVideo.setName(jsonDetail.getString("name"));
                    beanVideo.setDescription(jsonDetail.getString("description"));
                    beanVideo.setStatus(jsonDetail.getInt("status"));
                    beanVideo.setId(jsonDetail.getString("id"));
                    beanVideo.setCover(jsonDetail.getString("cover"));
                    // The child's item id comes from the parent module's item, not from the detail
                    // entry, so every video in one module shares it.
                    beanVideo.setItemId(beanModule.getItem());
                    beanVideo.setRelate_id(jsonDetail.getString("relate_id"));
                    beanVideo.setPrice(jsonDetail.getString("price"));
                    beanVideos.add(beanVideo);
                }
                beanModule.setBeanVideos(beanVideos);
                beanModuleList.add(beanModule);
            }

        }
        return beanModuleList;
    }

    /**
     * Unlike parsingMvOrVideo, every data entry is kept even when its detail list ends up empty.
     */
    private List<BeanRecommend> parsingRecommend(String response) throws JSONException {
        List<BeanRecommend> beanRecommends = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjRecommend = jsonArray.getJSONObject(i);
            BeanRecommend beanRecommend = new BeanRecommend();
            beanRecommend.setModuleId(jsonObjRecommend.getInt("module_id"));
            beanRecommend.setName(jsonObjRecommend.getString("name"));
            beanRecommend.setCover(jsonObjRecommend.getString("cover"));
            beanRecommend.setItem(jsonObjRecommend.getInt("item"));
            JSONArray jsonTabList = jsonObjRecommend.getJSONArray("detail");
            // The detail list is typed Object because it holds a different bean type depending on
            // module_id, so readers must check the element type.
            ArrayList<Object> detailList = new ArrayList<>();
            // module_id 5 and 15 both map to exclusive entries, 6 to songs, 4 to song menus and 7
            // to MV videos. Any other id matches no case, leaves detailList empty and still adds
            // the module. For example, a module with module_id 9 and three detail entries is
            // returned with an empty detail list.
            switch (beanRecommend.getModuleId()) {
                case 5:
                case 15:
                    parsingExclusive(jsonTabList, detailList);
                    break;
                case 6:
                    parsingSong(beanRecommend.getItem(), jsonTabList, detailList);
                    break;
                case 4:
                    parsingSongMenu(beanRecommend.getItem(), jsonTabList, detailList);
                    break;
                case 7:
                    parsingMV(beanRecommend.getItem(), jsonTabList, detailList);
                    break;
            }
            beanRecommend.setDetail(detailList);
            beanRecommends.add(beanRecommend);
        }
        return beanRecommends;
    }

    /**
     * Appends one BeanSong per entry in order; item is the parent module's item, so every song in
     * the module shares the same value.
     */
    private void parsingSong(int item, JSONArray jsonArray, ArrayList<Object> arrayList) throws JSONException {
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonTab = jsonArray.getJSONObject(m);
            BeanSong beanSong = new BeanSong();
            beanSong.setName(jsonTab.getString("name"));
            beanSong.setDescription(jsonTab.getString("description"));
            beanSong.setCover(jsonTab.getString("cover"));
            beanSong.setId(jsonTab.getString("id"));
            beanSong.setStatus(jsonTab.getInt("status"));
            beanSong.setPrice(jsonTab.getString("price"));
            beanSong.setRelate_id(jsonTab.getString("relate_id"));
            beanSong.setItem(item);
            arrayList.add(beanSong);
        }
    }

    /**
     * Reads the same keys as parsingSong but builds BeanSongMenu objects, so both helpers must
     * change together if the reply format changes.
     */
    private void parsingSongMenu(int item, JSONArray jsonArray, ArrayList<Object> arrayList) throws JSONException {
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonTab = jsonArray.getJSONObject(m);
            BeanSongMenu beanSongMenu = new BeanSongMenu();
            beanSongMenu.setName(jsonTab.getString("name"));
            beanSongMenu.setDescription(jsonTab.getString("description"));
            beanSongMenu.setCover(jsonTab.getString("cover"));
            beanSongMenu.setId(jsonTab.getString("id"));
            beanSongMenu.setStatus(jsonTab.getInt("status"));
            beanSongMenu.setPrice(jsonTab.getString("price"));
            beanSongMenu.setRelate_id(jsonTab.getString("relate_id"));
            beanSongMenu.setItem(item);
            arrayList.add(beanSongMenu);
        }
    }

    /**
     * Builds BeanVideo objects with the same fields that parsingMvOrVideo reads, except that the
     * item id is passed in by the caller.
     */
    private void parsingMV(int itemId, JSONArray jsonArray, ArrayList<Object> arrayList) throws JSONException {
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonTab = jsonArray.getJSONObject(m);
            BeanVideo beanMV = new BeanVideo();
            beanMV.setName(jsonTab.getString("name"));
            beanMV.setDescription(jsonTab.getString("description"));
            beanMV.setCover(jsonTab.getString("cover"));
            beanMV.setId(jsonTab.getString("id"));
            beanMV.setStatus(jsonTab.getInt("status"));
            beanMV.setItemId(itemId);
            beanMV.setPrice(jsonTab.getString("price"));
            beanMV.setRelate_id(jsonTab.getString("relate_id"));
            arrayList.add(beanMV);
        }
    }

    /**
     * Exclusive entries carry web_url and time_add in place of status, price and relate_id, and
     * receive no item value from the parent module.
     */
    private void parsingExclusive(JSONArray jsonArray, ArrayList<Object> arrayList) throws JSONException {
        for (int m = 0; m < jsonArray.length(); m++) {
            JSONObject jsonTab = jsonArray.getJSONObject(m);
            BeanExclusive beanExclusive = new BeanExclusive();
            beanExclusive.setName(jsonTab.getString("name"));
            beanExclusive.setDescription(jsonTab.getString("description"));
            beanExclusive.setCover(jsonTab.getString("cover"));
            beanExclusive.setId(jsonTab.getString("id"));
            beanExclusive.setWeb_url(jsonTab.getString("web_url"));
            beanExclusive.setTime_add(jsonTab.getString("time_add"));
            arrayList.add(beanExclusive);
        }
    }

    /**
     * Builds one BeanMusicStationRecommend per data entry; as in parsingRecommend, entries with an
     * empty detail array are still kept.
     */
    private List<BeanMusicStationRecommend> parsingRecommendMusicStation(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        List<BeanMusicStationRecommend> beanMusicStationRecommends = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonData = jsonArray.getJSONObject(i);
            BeanMusicStationRecommend beanMusicStationRecommend = new BeanMusicStationRecommend();
            beanMusicStationRecommend.setModuleId(jsonData.getInt("module_id"));
            beanMusicStationRecommend.setName(jsonData.getString("name"));
            beanMusicStationRecommend.setCover(jsonData.getString("cover"));
            beanMusicStationRecommend.setItem(jsonData.getInt("item"));
            JSONArray jsonDetail = jsonData.getJSONArray("detail");
            // The detail entries are always parsed as song menus, whatever the entry's module_id
            // is.
            ArrayList<BeanSongMenu> beanSongArrayList = new ArrayList<>();
            for (int m = 0; m < jsonDetail.length(); m++) {
                JSONObject detailObj = jsonDetail.getJSONObject(m);
                BeanSongMenu beanSongMenu = new BeanSongMenu();
                // The child's item is copied from the parent just set above, so this line depends
                // on setItem running first.
                beanSongMenu.setItem(beanMusicStationRecommend.getItem());
                // Unlike parsingSongMenu, relate_id is neither read nor set here, so these song
                // menus keep whatever BeanSongMenu holds by default.
                beanSongMenu.setId(detailObj.getString("id"));
                beanSongMenu.setName(detailObj.getString("name"));
                beanSongMenu.setDescription(detailObj.getString("description"));
                beanSongMenu.setCover(detailObj.getString("cover"));
                beanSongMenu.setStatus(detailObj.getInt("status"));
                beanSongMenu.setPrice(detailObj.getString("price"));
                beanSongArrayList.add(beanSongMenu);
            }
            beanMusicStationRecommend.setBeanSongMenus(beanSongArrayList);
            beanMusicStationRecommends.add(beanMusicStationRecommend);
        }
        return beanMusicStationRecommends;
    }
}
