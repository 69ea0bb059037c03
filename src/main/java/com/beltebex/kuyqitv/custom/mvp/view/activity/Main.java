/*
 * Home screen for TV: it shows a row of tile images chosen by the user's language and sends every
 * tile to one click handler that opens the matching screen. When the user is logged in, it also
 * shows their avatar cropped to a circle. Global flags in KuyqiConstants decide the tile language,
 * the avatar, and whether login-only entries open their screen or the login screen. Other screens
 * reach back through the static main reference or through actionStart, whose action extra
 * onNewIntent uses to refresh the avatar. onCreate also sends one device request once the views
 * are wired.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseMusicBarMediaActivity;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModTvDevice;
import com.beltebex.libmvp.mvp.presenter.PreTvDevice;
import com.beltebex.libmvp.util.GlideCircleTransform;

import java.util.ArrayList;

import org.evilbinary.tv.widget.TvHorizontalScrollView;

/**
 * 功  能：主页
 */

public class Main extends BaseMusicBarMediaActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * 当前实例
     */
    public static Main main;

    /**
     * 登录
     */
    private ImageView login;

    /**
     * @param context 上下文
     * @param action  "login" 或 "logout"
     */
    public static void actionStart(Context context, String action) {
        // Builds an explicit intent for Main and carries the action as an extra. onNewIntent reads
        // it back when the screen already exists; onCreate never reads it.
        Intent intent = new Intent(context, Main.class);
        // Closes the screens above the existing Main, so that one (singleTop) gets onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra gives null when no action was put, and calling equals on the literals
        // keeps that case from throwing. Null, or any text other than the exact words logout and
        // login, leaves the avatar as it is.
        String action = intent.getStringExtra("action");
        if ("logout".equals(action)) {
            login.setImageDrawable(null);
        } else if ("login".equals(action)) {
            // Login reloads the avatar from USER_COVER, cropped to a circle by
            // GlideCircleTransform.
            Glide.with(this).load(KuyqiConstants.USER_COVER)
                    .transform(new GlideCircleTransform(this))
                    .into(login);
        }
    }

    public void playMusic(final String songName, final ArrayList<BeanSong> songList, final int position) {
        // runOnUiThread lets this be called from any thread: on the UI thread the Runnable runs at
        // once, otherwise it is queued. The parameters are final so the Runnable can capture them.
        Main.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActPlayback.actionStartWithSong(Main.this, songName, position, songList);
            }
        });
    }

    public void playVideo(BeanVideo beanVideo) {
        Intent intent = new Intent(this, ActModuleDetail.class);
        // Passing the whole BeanVideo as an extra compiles only if BeanVideo is Serializable or
        // Parcelable.
        intent.putExtra(ActModuleDetail.VIDEO, beanVideo);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main__);
        // Each new Main overwrites this static reference before any view is looked up.
        main = this;
        //推荐
        ImageView recommend = (ImageView) findViewById(R.id.recommend);
        //歌单
        ImageView songMenu = (ImageView) findViewById(R.id.songmenu);
        //电台
        ImageView musicStation = (ImageView) findViewById(R.id.music_station);
        //视频
        ImageView video = (ImageView) findViewById(R.id.video);
        //热搜榜
        ImageView hotMusic = (ImageView) findViewById(R.id.hot_music);
        //歌手
        ImageView singer = (ImageView) findViewById(R.id.singer);
        //排行榜
        ImageView ranking = (ImageView) findViewById(R.id.ranking);
        //我的歌单
        ImageView personalSongMenu = (ImageView) findViewById(R.id.personal_song_menu);
        //历史记录
        ImageView history = (ImageView) findViewById(R.id.history);
        //设置
        ImageView setting = (ImageView) findViewById(R.id.setting);
        //搜索
        ImageView search = (ImageView) findViewById(R.id.search);
        //登录
        login = (ImageView) findViewById(R.id.login);
        //设置
        ImageView setting1 = (ImageView) findViewById(R.id.setting1);

        //根据语言加载首页图片
        if ("zh".equals(KuyqiConstants.USER_LANGUAGE)) {
            // Only the exact value zh picks the Chinese tiles; any other USER_LANGUAGE, null
            // included, takes the _ar set. skipMemoryCache keeps these large tiles out of Glide's
            // memory cache, so each load decodes them again.
            Glide.with(this).load(R.drawable.home_recommend_zh).skipMemoryCache(true).into(recommend);
            Glide.with(this).load(R.drawable.home_song_menu_zh).skipMemoryCache(true).into(songMenu);
            Glide.with(this).load(R.drawable.home_music_station_zh).skipMemoryCache(true).into(musicStation);
            Glide.with(this).load(R.drawable.home_mv_zh).skipMemoryCache(true).into(video);
            Glide.with(this).load(R.drawable.home_hot_music_zh).skipMemoryCache(true).into(hotMusic);
            Glide.with(this).load(R.drawable.home_singer_zh).skipMemoryCache(true).into(singer);
            Glide.with(this).load(R.drawable.home_ranking_zh).skipMemoryCache(true).into(ranking);
            Glide.with(this).load(R.drawable.home_personal_song_menu_zh).skipMemoryCache(true).into(personalSongMenu);
            Glide.with(this).load(R.drawable.home_history_zh).skipMemoryCache(true).into(history);
            Glide.with(this).load(R.drawable.home_setting_zh).skipMemoryCache(true).into(setting);
        } else {
            Glide.with(this).load(R.drawable.home_recommend_ar).skipMemoryCache(true).into(recommend);
            Glide.with(this).load(R.drawable.home_song_menu_ar).skipMemoryCache(true).into(songMenu);
            Glide.with(this).load(R.drawable.home_music_station_ar).skipMemoryCache(true).into(musicStation);
            Glide.with(this).load(R.drawable.home_mv_ar).skipMemoryCache(true).into(video);
            Glide.with(this).load(R.drawable.home_hot_music_ar).skipMemoryCache(true).into(hotMusic);
            Glide.with(this).load(R.drawable.home_singer_ar).skipMemoryCache(true).into(singer);
            Glide.with(this).load(R.drawable.home_ranking_ar).skipMemoryCache(true).into(ranking);
            Glide.with(this).load(R.drawable.home_personal_song_menu_ar).skipMemoryCache(true).into(personalSongMenu);
            Glide.with(this).load(R.drawable.home_history_ar).skipMemoryCache(true).into(history);
            Glide.with(this).load(R.drawable.home_setting_ar).skipMemoryCache(true).into(setting);
        }
        //非中文时布局完成后滚动到最右侧
        final TvHorizontalScrollView tvHorizontalScrollView = (TvHorizontalScrollView) findViewById(R.id.scroll_view);
        // Only non-zh layouts start scrolled to the right end; zh keeps the default left position.
        if (!"zh".equals(KuyqiConstants.USER_LANGUAGE)) {
            // Scrolling waits for a global layout because the scroll view has no measured width
            // before then.
            tvHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    tvHorizontalScrollView.scrollTo(tvHorizontalScrollView.getWidth(), 0);
                    // Removing the listener makes this a one-time scroll, so later layouts do not
                    // pull the row back to the right end.
                    tvHorizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // All thirteen views share onClick, which tells them apart by id.
        recommend.setOnClickListener(this);
        songMenu.setOnClickListener(this);
        musicStation.setOnClickListener(this);
        video.setOnClickListener(this);
        hotMusic.setOnClickListener(this);
        singer.setOnClickListener(this);
        ranking.setOnClickListener(this);
        personalSongMenu.setOnClickListener(this);
        setting.setOnClickListener(this);
        history.setOnClickListener(this);
        search.setOnClickListener(this);
        login.setOnClickListener(this);
        setting1.setOnClickListener(this);

        //登录头像
        if (KuyqiConstants.IS_LOGIN) {
            // An avatar is loaded only when IS_LOGIN is set and USER_COVER is not empty; otherwise
            // nothing is loaded into login here.
            if (!TextUtils.isEmpty(KuyqiConstants.USER_COVER)) {
                Glide.with(this).load(KuyqiConstants.USER_COVER)
                        .transform(new GlideCircleTransform(this))
                        .into(login);
            }
        }

        // Gives the remote's D-pad a starting point on the first tile.
        recommend.requestFocus();

        PreTvDevice preTvDevice = new PreTvDevice(this);
        preTvDevice.setListener(new ModTvDevice.ViewTvDevice() {
            @Override
            public void onTvDeviceSuccess(int requestCode, Object object) {

            }

            @Override
            public void onTvDeviceError(int requestCode, int code, Object object) {

            }
        });
        // Sent once per onCreate, after the listener is set. Both callbacks are empty, so the
        // outcome does not change this screen.
        preTvDevice.callTvDevice();
    }

    /**
     * 焦点监听
     *
     * @param view     焦点变化的控件
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast needs the focused view to be a TextView; any other view type throws
        // ClassCastException.
        TextView textView = (TextView) view;
        if (hasFocus) {
            // Grows the view to 110% around its centre over 500 ms. OvershootInterpolator briefly
            // goes past 1.1 before settling, and setFillAfter keeps the view enlarged after the
            // animation ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(500);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            view.startAnimation(scaleAnimation);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // clearAnimation drops the kept scale, so the view snaps back to normal size as its
            // text turns white.
            view.clearAnimation();
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * 点击事件
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // Each listed id opens one screen; any other id does nothing.
        switch (view.getId()) {
            case R.id.recommend:    //推荐
                Intent recommendIntent = new Intent(this, ActRecommend.class);
                startActivity(recommendIntent);
                break;
            case R.id.songmenu: //歌单广场
                ActSongMenu.actionStart(this, false);
                break;
            case R.id.music_station:    //可可电台
                ActMusicStation.actionStart(this);
                break;
            case R.id.hot_music:    //热搜热榜
                // Opens ActSongList with type 2, an empty id and 0, titled from a string resource;
                // the history case below reuses it with type 4.
                ActSongList.actionStart(this, 2, "", 0, getString(R.string.str_hot_music_list));
                break;
            case R.id.singer:   //歌手
                ActSinger.actionStart(this);
                break;
            case R.id.ranking: //排行榜
                ActRanking.actionStart(this);
                break;
            case R.id.personal_song_menu:   //我的歌单
                // My song menus need a login; logged-out users go to the login screen instead, the
                // same rule the avatar button follows.
                if (KuyqiConstants.IS_LOGIN) {
                    ActSongMenu.actionStart(this, true);
                } else {
                    ActLogin.actionStart(this);
                }
                break;
            case R.id.video:
                Intent videoIntent = new Intent(this, ActVideo.class);
                startActivity(videoIntent);
                break;
            case R.id.history:  //最近播放
                ActSongList.actionStart(this, 4, "", 0, getString(R.string.str_main_fragment_music_song_history));
                break;
            case R.id.search:   //搜索
                Intent intent = new Intent(this, ActSearch.class);
                startActivity(intent);
                break;
            case R.id.login:
                if (KuyqiConstants.IS_LOGIN) {
                    ActPersonal.actionStart(this);
                } else {
                    ActLogin.actionStart(this);
                }
                break;
            case R.id.setting:  //设置
            // Both setting buttons fall through to the same screen.
            case R.id.setting1:
                ActSetting.actionStart(this);
                break;
            // bottom is not among the views wired in onCreate; a click that reaches here with that
            // id opens playback with no song given.
            case R.id.bottom:
                ActPlayback.actionStart(this);
                break;
        }
    }
}
