/*
 * Loads song lists from several sources (song menus, hot songs, radio stations, collections and
 * the local play history) and turns each entry into a MediaMetadataCompat plus a numbered session
 * queue item. Each result is cached in a shared map under a media id built with MediaIDHelper. The
 * network-backed getters create a presenter, register a callback, then issue the request. Their
 * success callback converts, stores and forwards the list with a name/description Bundle to the
 * caller's MusicProviderListener, while errors are passed through unchanged. The play history path
 * reads the database directly, and three private converters share one pattern, differing in which
 * source fields they copy.
 */
package com.beltebex.libmvp.media;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.beltebex.libmvp.bean.BeanCollection;
import com.beltebex.libmvp.bean.BeanHotMusic;
import com.beltebex.libmvp.bean.BeanMediaQueueItem;
import com.beltebex.libmvp.bean.BeanMusicStationList;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanSongList;
import com.beltebex.libmvp.bean.LBeanPlayHistory;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;
import com.beltebex.libmvp.mvp.modules.model.ModHotMusic;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationSongList;
import com.beltebex.libmvp.mvp.modules.model.ModSongList;
import com.beltebex.libmvp.mvp.presenter.PreCollection;
import com.beltebex.libmvp.mvp.presenter.PreHotMusic;
import com.beltebex.libmvp.mvp.presenter.PreMusicStationSongList;
import com.beltebex.libmvp.mvp.presenter.PreSongList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.litepal.crud.DataSupport;

/**
 * 音乐资源提供类
 * 包含默认媒体列表等
 */
public class MusicProvider
{
    /**
     * These keys reuse the standard MediaMetadataCompat keys, so id, title, artist, cover and
     * duration can be read by any media session consumer through the usual metadata getters.
     */
    public static final String _ID                   = MediaMetadataCompat.METADATA_KEY_MEDIA_ID;
    public static final String _COVER                = MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI;
    public static final String _NAME                 = MediaMetadataCompat.METADATA_KEY_TITLE;
    public static final String _SINGER               = MediaMetadataCompat.METADATA_KEY_ARTIST;
    /**
     * Custom metadata keys for the extra song fields; the converters below store the ones they set
     * with putString, so readers must use getString and parse any numbers themselves.
     */
    public static final String _ITEM                 = "_ITEM";
    public static final String _MV_ID                = "_MV_ID";
    public static final String _PRICE                = "_PRICE";
    public static final String _RELATE_ID            = "_RELATE_ID";
    public static final String _STATUS               = "_STATUS";
    public static final String _MEDIA_SOURCE         = "_SOURCE";
    public static final String _DURATION             = MediaMetadataCompat.METADATA_KEY_DURATION;
    /**
     * Holds the media id of the list an item was built for, which is also that list's key in
     * mMusicList, so an item can be traced back to its list.
     */
    public static final String _QUEUE_ID             = "_QUEUE_ID";

    public static final String TYPE_KEY                    = "type";                     //类型

    /**
     * Several of these type strings are passed as the first argument of
     * MediaIDHelper.createMediaID by the getters below to tag each cached list.
     */
    public static final String DEFAULT_MEDIA_LIST          = "defaultMediaList";         //默认歌单

    public static final String MUSIC_STATION               = "musicStation";             //电台列表

    public static final String COLLECTION_SONG             = "collectionSong";           //收藏歌单

    public static final String COLLECTION_MUSIC_STATION    = "collectionMusicStation";   //收藏电台

    public static final String PLAY_HISTORY                = "playHistory";              //播放历史

    public static final String SEARCH_SONG                 = "searchSong";               //搜索结果

    public static final String HOT_MUSIC_LIST              = "hotMusicList";    //热门单曲

    public static final String RECOMMEND_SONG              = "recommendSong";            //今日推荐

    /**
     * Cache of converted lists keyed by media id; put replaces any earlier list under the same
     * key, and ConcurrentHashMap rejects null keys and values, so a null media id would throw.
     */
    private ConcurrentMap<String, List<BeanMediaQueueItem>> mMusicList = new ConcurrentHashMap<>();

    public MusicProvider()
    {

    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller are seen by this
     * provider and by every other holder of the map.
     */
    public ConcurrentMap<String, List<BeanMediaQueueItem>> getmMusicList()
    {
        return mMusicList;
    }

    /***
     * 默认歌单
     * @param id
     * @param item
     * @param musicProviderListener
     */
    public void getDefaultMediaList(Context context,
                                    final String id ,
                                    final int item ,
                                    final MusicProviderListener musicProviderListener)
    {
        // The callback is registered before callSongMenu starts the request, and the result comes
        // back through onSongListSuccess or onSongListError.
        PreSongList preSongList = new PreSongList(context);
        preSongList.setListener(new ModSongList.ViewSongList()
        {
            @Override
            public void onSongListSuccess(int reqCode, Object obj)
            {
                // The cast is unchecked; if the presenter delivers anything other than a
                // BeanSongList this throws ClassCastException.
                BeanSongList beanSongList = (BeanSongList) obj;

                // id and item go in as the strings "id=" + id and "item=" + item; for example id
                // "42" and item 1 give "id=42" and "item=1".
                String mediaId = MediaIDHelper.createMediaID(DEFAULT_MEDIA_LIST,beanSongList.getName(), "id=" + id, "item=" + item);
                List<BeanMediaQueueItem> mediaItemList = BeanSongToMediaItem(mediaId, beanSongList.getBeanSongList());
                // The list is stored before the listener is told, so it is already in mMusicList
                // when the caller reacts.
                mMusicList.put( mediaId , mediaItemList) ;

                Bundle bundle = new Bundle() ;
                bundle.putString("name",beanSongList.getName());
                bundle.putString("description",beanSongList.getDescription());
                musicProviderListener.onMusicProviderSuccess(mediaItemList,bundle);
            }
            @Override
            public void onSongListError(int reqCode, int code, Object obj)
            {
                // Codes and payload are forwarded untouched and nothing is cached on failure, so
                // any earlier list under the same id stays in place.
                musicProviderListener.onMusicProviderError(reqCode,code,obj);
            }
        });
        preSongList.callSongMenu(id, item);
    }

    /***
     * 热门单曲
     * @param musicProviderListener
     */
    public void getHotMusicList(Context context,final MusicProviderListener musicProviderListener)
    {
        PreHotMusic preHotMusic = new PreHotMusic(context);
        preHotMusic.setListener(new ModHotMusic.ViewHotMusic()
        {
            @Override
            public void onHotMusicSuccess(int reqCode, Object obj)
            {
                BeanHotMusic beanHotMusic = (BeanHotMusic)obj;

                // No request parameter goes into this media id, only the type and the list name.
                String mediaId = MediaIDHelper.createMediaID(HOT_MUSIC_LIST,beanHotMusic.getName());
                List<BeanMediaQueueItem> mediaItemList = BeanSongToMediaItem(mediaId, beanHotMusic.getBeanSongList());
                mMusicList.put( mediaId , mediaItemList) ;

                Bundle bundle = new Bundle() ;
                bundle.putString("name",beanHotMusic.getName());
                bundle.putString("description",beanHotMusic.getDescription());
                musicProviderListener.onMusicProviderSuccess(mediaItemList,bundle);
            }
            @Override
            public void onHotMusicError(int reqCode, int code, Object obj)
            {
                musicProviderListener.onMusicProviderError(reqCode,code,obj);
            }
        });
        // The request takes no arguments; its result is handled by the callback registered above.
        preHotMusic.callHotMusic();
    }

    /***
     * 电台列表
     * @param musicStationId
     * @param musicProviderListener
     */
    public void getMusicStationList(Context context , final String musicStationId , final MusicProviderListener musicProviderListener)
    {
        PreMusicStationSongList preMusicStationSongList = new PreMusicStationSongList(context);
        preMusicStationSongList.setListener(new ModMusicStationSongList.ViewMusicStationSongList()
        {
            @Override
            public void onMusicStationSongListSuccess(int reqCode, Object obj)
            {
                BeanMusicStationList beanMusicStationList = (BeanMusicStationList)obj;
                // The requested station id goes in as "id=" + musicStationId, tying the cached
                // list to the station asked for.
                String mediaId = MediaIDHelper.createMediaID(MUSIC_STATION,beanMusicStationList.getName(),"id=" + musicStationId);
                List<BeanMediaQueueItem> mediaItemList = BeanSongToMediaItem(mediaId, beanMusicStationList.getBeanSongList());
                mMusicList.put( mediaId , mediaItemList) ;

                Bundle bundle = new Bundle() ;
                bundle.putString("name",beanMusicStationList.getName());
                bundle.putString("description",beanMusicStationList.getDescription());
                musicProviderListener.onMusicProviderSuccess(mediaItemList,bundle);
            }
            @Override
            public void onMusicStationSongListError(int reqCode, int status, Object obj)
            {
                musicProviderListener.onMusicProviderError(reqCode, status, obj);
            }
        });
        preMusicStationSongList.callMusicStationSongList(musicStationId);
    }

    /***
     * 电台歌单收藏
     * @param type
     * @param musicProviderListener
     */
    public void getCollection(Context context , final String type , final MusicProviderListener musicProviderListener)
    {
        // Maps the collection type to the item code passed to callCollection: COLLECTION_SONG
        // gives 1, COLLECTION_MUSIC_STATION gives 8, and any other value leaves 0. type must not
        // be null, because equals is called on it.
        int item =0 ;
        if(type.equals(MusicProvider.COLLECTION_SONG))
        {
            item = 1 ;
        }
        else if(type.equals(MusicProvider.COLLECTION_MUSIC_STATION))
        {
            item = 8 ;
        }

        // item is reassigned above, so it is not effectively final; the anonymous callback can
        // capture only this final copy.
        final int itemId =item;

        PreCollection preCollection = new PreCollection(context);
        preCollection.setListener(new ModCollection.ViewCollection()
        {
            @Override
            public void onCollectionSuccess(int reqCode, Object obj)
            {
                List<BeanCollection> mBeanCollectionList = (List<BeanCollection>)obj;
                // Both collection kinds use the MUSIC_STATION prefix and the same fixed label, so
                // only "id=" + itemId (1, 8 or 0) tells their cache keys apart.
                String mediaId = MediaIDHelper.createMediaID(MUSIC_STATION, "电台收藏/音乐收藏", "id=" + itemId);
                List<BeanMediaQueueItem> mediaItemList = BeanCollectionToMediaItem(mediaId, mBeanCollectionList);
                mMusicList.put(mediaId, mediaItemList);

                Bundle bundle = new Bundle() ;
                // The name is a fixed label and the description is empty; neither comes from the
                // response.
                bundle.putString("name","电台收藏/音乐收藏");
                bundle.putString("description","");
                musicProviderListener.onMusicProviderSuccess(mediaItemList,bundle);
            }

            @Override
            public void onCollectionError(int reqCode, int status, Object obj)
            {
                musicProviderListener.onMusicProviderError(reqCode, status, obj);
            }
        });
        // The last argument is the item code as text, for example "1" for song collections, while
        // the first two are fixed at 1 and 0 for every call.
        preCollection.callCollection( 1 , 0 ,String.valueOf(itemId));
    }

    /***
     * 播放历史（最近10条）
     * @param musicProviderListener
     */
    public void getPlayHistory(final MusicProviderListener musicProviderListener)
    {
        // LitePal query on the calling thread: rows are ordered newest first by time and capped at
        // 10. With 15 stored plays only the 10 most recent come back, and with none the list is
        // empty.
        List<LBeanPlayHistory> lBeanPlayHistories = DataSupport.order("time desc").limit(10).find(LBeanPlayHistory.class);

        // The same arguments are used on every call, since the name part is an empty string.
        String mediaId = MediaIDHelper.createMediaID(PLAY_HISTORY,"");
        List<BeanMediaQueueItem> mediaItemList = LBeanPlayHistoryToMediaItem(mediaId, lBeanPlayHistories);
        mMusicList.put(mediaId, mediaItemList);

        Bundle bundle = new Bundle() ;
        bundle.putString("name","");
        bundle.putString("description","");
        // The listener is called synchronously, before this method returns.
        musicProviderListener.onMusicProviderSuccess(mediaItemList,bundle);
    }

    /**
     * 歌曲列表转换为媒体队列
     */
    private List<BeanMediaQueueItem> BeanSongToMediaItem(String queueId,List<BeanSong> beanSongList)
    {
        // Builds one metadata record and one queue item per song, in input order; an empty list
        // gives an empty result, and a null list throws when iterated.
        List<BeanMediaQueueItem> mediaItemList = new ArrayList<>();

        // Pre-incremented inside the loop, so queue indexes start at 1: the first song gets 1 and
        // the third gets 3.
        int queueIndex = 0;
        for(BeanSong beanSong:beanSongList)
        {
            // Numeric fields such as item and status are stored as text via String.valueOf, and
            // duration is set to 0 for every item.
            MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MusicProvider._ID ,          beanSong.getId())
                    .putString(MusicProvider._NAME ,        beanSong.getName())
                    .putString(MusicProvider._SINGER ,      beanSong.getDescription())
                    .putString(MusicProvider._COVER ,       beanSong.getCover())
                    .putString(MusicProvider._ITEM ,        String.valueOf(beanSong.getItem()))
                    .putString(MusicProvider._MV_ID ,       beanSong.getMvId())
                    .putString(MusicProvider._PRICE ,       beanSong.getPrice())
                    .putString(MusicProvider._RELATE_ID ,   beanSong.getRelate_id())
                    .putString(MusicProvider._STATUS ,      String.valueOf(beanSong.getStatus()))
                    .putString(MusicProvider._QUEUE_ID,     queueId)
                    .putLong(MusicProvider._DURATION ,      0 )
                    .build();

            // 转换为媒体会话的队列项
            MediaSessionCompat.QueueItem queueItem =
                    QueueHelper.mediaMetadataConvertToQueue( mediaMetadataCompat , ++queueIndex);

            // Pairs the metadata with its session queue item so callers get both views of the same
            // song in one object.
            BeanMediaQueueItem mediaItem = new BeanMediaQueueItem() ;
            mediaItem.setMediaMetadataCompat( mediaMetadataCompat );
            mediaItem.setQueueItem(queueItem);

            mediaItemList.add(mediaItem);
        }
        return mediaItemList;
    }

    /**
     * 最近播放列表
     * @param beanSongList
     */
    private List<BeanMediaQueueItem> LBeanPlayHistoryToMediaItem(String queueId, List<LBeanPlayHistory> beanSongList)
    {
        // Same 1-based indexing as the song converter, applied to stored play history records.
        List<BeanMediaQueueItem> mediaItemList = new ArrayList<>();

        int queueIndex = 0;
        for(LBeanPlayHistory beanSong:beanSongList)
        {
            // item and status are copied as they come from the record, with no String.valueOf, and
            // the mv id getter here is getMv_id.
            MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MusicProvider._ID ,           beanSong.getId())
                    .putString(MusicProvider._NAME ,         beanSong.getName())
                    .putString(MusicProvider._SINGER ,       beanSong.getDescription())
                    .putString(MusicProvider._COVER ,        beanSong.getCover())
                    .putString(MusicProvider._ITEM ,         beanSong.getItem())
                    .putString(MusicProvider._MV_ID ,        beanSong.getMv_id())
                    .putString(MusicProvider._PRICE ,        beanSong.getPrice())
                    .putString(MusicProvider._RELATE_ID ,    beanSong.getRelate_id())
                    .putString(MusicProvider._STATUS ,       beanSong.getStatus())
                    .putString(MusicProvider._QUEUE_ID,      queueId)
                    .putLong(MusicProvider._DURATION ,       0 )
                    .build();

            // 转换为媒体会话的队列项
            MediaSessionCompat.QueueItem queueItem =
                    QueueHelper.mediaMetadataConvertToQueue( mediaMetadataCompat , ++queueIndex);

            BeanMediaQueueItem mediaItem = new BeanMediaQueueItem() ;
            mediaItem.setMediaMetadataCompat(mediaMetadataCompat);
            mediaItem.setQueueItem(queueItem);

            mediaItemList.add(mediaItem);
        }
        return mediaItemList;
    }

    /**
     * 电台收藏/歌单收藏
     * @param beanCollectionList
     */
    private List<BeanMediaQueueItem> BeanCollectionToMediaItem(String queueId , List<BeanCollection> beanCollectionList)
    {
        // Same 1-based indexing; the collection's mid becomes the media id through String.valueOf.
        List<BeanMediaQueueItem> mediaItemList = new ArrayList<>();

        int queueIndex = 0;
        for(BeanCollection beanCollection:beanCollectionList)
        {
            // No mv id, price or relate id keys are set, so getString on those keys returns null
            // for collection items.
            MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                    .putString(MusicProvider._ID ,           String.valueOf(beanCollection.getMid()))
                    .putString(MusicProvider._NAME ,         beanCollection.getName())
                    .putString(MusicProvider._SINGER ,       beanCollection.getDescription())
                    .putString(MusicProvider._COVER ,        beanCollection.getCover())
                    .putString(MusicProvider._ITEM ,         String.valueOf(beanCollection.getItem()))
                    .putString(MusicProvider._STATUS ,       String.valueOf(beanCollection.getStatus()))
                    .putString(MusicProvider._QUEUE_ID ,     queueId)
                    .putLong(MusicProvider._DURATION ,       0 )
                    .build();

            // 转换为媒体会话的队列项
            MediaSessionCompat.QueueItem queueItem =
                    QueueHelper.mediaMetadataConvertToQueue( mediaMetadataCompat , ++queueIndex);

            BeanMediaQueueItem mediaItem = new BeanMediaQueueItem() ;
            mediaItem.setMediaMetadataCompat( mediaMetadataCompat );
            mediaItem.setQueueItem(queueItem);

            mediaItemList.add(mediaItem);
        }
        // Returns a new list, which the calling getter both caches and hands to the listener, so
        // both see the same instance.
        return mediaItemList;
    }


}
