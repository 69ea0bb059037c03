package com.beltebex.libmvp;

/**
 * APK 接口 URL
 */
public class ApiURL {
    //时间戳
    public static String URL_TIME = "https://api.host.example/api/timeline?";
    //崩溃日志上传
    public static String URL_CRASH = "https://api.host.example/api/Upload/crash?";
    //检查更新
    public static String URL_AUTO_UPDATE = "https://api.host.example/api/App/autoUpdate?";
    //登录获取验证码
    public static String URL_LOGIN_CODE = "https://api.host.example/api/Box/code?";
    //电视设备
    public static String URL_TV_DEVICE = "https://api.host.example/api/Box/device?";
    //分享app
    public static String URL_SHARE_APP = "https://m.host.example/app/";
    //登录，action:login
    public static String URL_LOGIN = "https://api.host.example/api/User/login?";
    //获取用户信息，action:userInfo
    public static String URL_USER_INFO = "https://api.host.example/api/User/userInfo?";
    //取消/点亮活跃度，action:activity
    public static String URL_ACTIVITY = "https://api.host.example/api/User/activity?";
    //意见反馈，action:feedBack
    public static String URL_FEEDBACK = "https://api.host.example/api/User/feedBack?";
    //意见反馈，action:feedbackV2
    public static String URL_FEEDBACK_V2 = "https://api.host.example/api/User/feedbackV2?";
    //收藏/取消收藏，action:favorite
    public static String URL_FAVORITE = "https://api.host.example/api/User/favorite?";
    //收藏/取消收藏，action:favoriteV2
    public static String URL_FAVORITE_V2 = "https://api.host.example/api/User/favoriteV2?";
    //用户上传头像，action:user_image
    public static String URL_PORTRAIT = "https://api.host.example/api/User/user_image?";
    //用户及关注信息
    public static String URL_ATTENTION_USER_INFO = "https://api.host.example//api/Attention/attention_user?";
    //关注/取消关注，action:attention
    public static String URL_ATTENTION = "https://api.host.example/api/Attention/attention?";
    //获取关注人列表
    public static String URL_ATTENTION_LIST = "https://api.host.example/api/Attention/attention_list?";
    // 关注用户分享列表
    public static String URL_ATTENTION_USER_SHARE = "https://api.host.example/api/Attention/attention_user_share?";
    //分享MV,action:mvShare
    public static String URL_SHARE_MV = "https://log.host.example/api/Webchat/mvShare?";
    //分享歌曲,action:wxShare
    public static String URL_SHARE = "https://api.host.example/api/Webchat/wxShare?";
    //分享回调
    public static String URL_SHARE_CALL = "https://api.host.example/api/App/share?";
    //社区帖子分享
    public static String URL_SHARE_COMMUNITY = "https://api.host.example/api/Community/communityShare?";
    //获取发现列表,action:shareList
    public static String URL_COMMUNITY_LIST = "https://api.host.example/api/Community/shareList?";
    //获取关注发现列表
    public static String URL_ATTENTION_COMMUNITY_LIST = "https://api.host.example/api/Attention/attention_user_share?";
    //获取歌词，action:lyricV2
    public static String URL_MUSIC_LRC = "https://api.host.example/api/App/lyricV2?";
    //朋友
    public static String URL_MESSAGE_FRIEND = "https://api.host.example/api/User/my_message?";
    //我的
    public static String URL_MESSAGE_MINE = "https://api.host.example/api/User/new_message?";
    //官方
    public static String URL_MESSAGE_OFFICIAL = "https://api.host.example/api/User/news?";
    //电台播放详情,action:radio_detail
    public static String URL_MUSIC_STATION = "https://api.host.example/api/App/radio_detail?";
    //新单曲,action:radioList
    public static String URL_MUSIC_STATION_LIST = "https://api.host.example/api/App/radioList?";
    //电台推荐,action:radioCard
    public static String URL_MUSIC_STATION_CARD = "https://api.host.example/api/App/radioCard?";
    //每日一曲,action:dailyMV
    public static String URL_DAILY_MV = "https://api.host.example/api/App/home/dailyMV?";
    //banner,action:banner
    public static String URL_BANNER = "https://api.host.example/api/App/banner?";
    //推荐内容,action:recommend
    public static String URL_RECOMMEND = "https://api.host.example/api/App/recommend?";
    //首页最热最新,action:homePage
    public static String URL_HOME_PAGE = "https://api.host.example/api/App/homePage?";
    //首页列表接口,action:getHomeList
    public static String URL_HOME_LIST = "https://api.host.example/api/App/getHomeList?";
    //歌单列表,action:playList
    public static String URL_PLAY_LIST = "https://api.host.example/api/App/playList?";
    //歌单管理,action:listManage
    public static String URL_LIST_MANAGE = "https://api.host.example/api/App/listManage?";
    //类别,action:classify
    public static String URL_CLASSIFY = "https://api.host.example/api/App/classify?";
    //列表,action:asort
    public static String URL_ASORT = "https://api.host.example/api/App/asort?";
    //音频列表,action:audioList
    public static String URL_AUDIO_LIST = "https://api.host.example/api/App/audioList?";
    //内容详细页,action:webContent
    public static String URL_WEB_CONTENT = "https://api.host.example/api/App/webContent?";
    //单个视频详情,action:getItem
    public static String URL_GET_ITEM = "https://api.host.example/api/App/getItem?";
    //下载,action:download
    public static String URL_DOWNLOAD = "https://api.host.example/api/App/download?";
    //试听,action:audition
    public static String URL_AUDITION = "https://api.host.example/api/App/audition?";
    //搜索,action:search
    public static String URL_SEARCH = "https://api.host.example/api/App/search?";
    //模糊搜索,action:searchOpt
    public static String URL_SEARCH_OPT = "https://api.host.example/api/App/searchOpt?";
    //热门搜索,action:hot
    public static String URL_HOT_MUSIC = "https://api.host.example/api/App/home/hot?";
    //搜索,action:search
    public static String URL_BOX_SEARCH = "https://api.host.example/api/Box/search?";
    //上传本地音乐乐库,action:user_song
    public static String URL_UPLOAD_MUSIC = "https://api.host.example/api/User/user_song?";
    //上传音乐列表,action:show_user_songs
    public static String URL_UPLOAD_MUSIC_LIST = "https://api.host.example/api/User/show_user_songs?";
    //删除上传的音乐,action:songDelete
    public static String URL_UPLOAD_MUSIC_DELETE = "https://api.host.example/api/User/songDelete?";
    //歌单或榜单详情,action:moduleList
    public static String URL_MODULE_LIST = "https://api.host.example/api/App/moduleList?";
    //模块详情,action:extraDetail
    public static String URL_EXTRA_DETAIL = "https://api.host.example/api/App/extraDetail?";
    //帖子点赞
    public static String URL_COMMUNITY_PRAISE = "https://api.host.example/api/Community/opera/praise?";
    //收藏
    public static String URL_COMMUNITY_FAVORITE = "https://api.host.example/api/Community/opera/favorite?";
    //评论
    public static String URL_COMMUNITY_COMMENT = "https://api.host.example/api/Community/comment?";
    //评论详情
    public static String URL_COMMUNITY_COMMENT_LIST = "https://api.host.example/api/Community/commentList?";
    //评论点赞
    public static String URL_COMMUNITY_COMMENT_PRAISE = "https://api.host.example/api/Community/praise?";


}
