/*
 * Runs the splash screen: a Timer ticks once a second and counts down mSplashShowTime, while
 * PreSplashActivity is asked for splash content and answers through onGetSplashSuccess or
 * onGetSplashError. Those callbacks reset the countdown (5 or 3 seconds) and record where to go
 * next. Timer ticks run off the main thread, so every UI change and the final jump are posted
 * through mHandler. When the count hits zero or the button is tapped, goToMainActivity starts
 * either the configured main activity or AppEntranceActivity, opens mCallURL in a browser after a
 * tap, and finishes.
 */
package com.beltebex.sdk.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.javabean.JohnsonSplashConfig;
import com.beltebex.sdk.api.util.ScreenUtils;
import com.beltebex.sdk.mvp.iview.IViewSplashActivity;
import com.beltebex.sdk.mvp.presenter.PreSplashActivity;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * sdk splash页面
 *
 */
public class SplashActivity extends BaseActivity implements IViewSplashActivity {

    private PreSplashActivity mPreSplashActivity;
    /**
     * Starts at 7 so the screen waits for the presenter's answer, and each callback overwrites it.
     * It is volatile because the Timer thread decrements it while other methods set it.
     */
    private volatile int mSplashShowTime = 7;
    private Handler mHandler = null;
    private TextView mTVTime;
    private Timer mTimer;
    private ImageView mImageView = null;
    private Button mBtn = null;
    /**
     * Stays false until onGetSplashSuccess inflates the layout, so ticks never touch mTVTime
     * before it exists.
     */
    private boolean isShowSplash = false;
    private boolean isClick = false;//是否点击
    private String mCallURL = null;
    /**
     * Set from a successful answer; true sends the user to AppEntranceActivity instead of the main
     * activity.
     */
    private boolean ext ;
    /**
     * The viewInt from onGetSplashError: 1 picks AppEntranceActivity, and any other value picks
     * the main activity.
     */
    private int errorExt = 0;
    private boolean isError = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void initData() {
        try {
            mHandler = new Handler();
            mTimer = new Timer();

            // The answer arrives later through onGetSplashSuccess or onGetSplashError.
            mPreSplashActivity = new PreSplashActivity(this, mHandler, this);
            mPreSplashActivity.pGetSplash();
            // Shows the configured splash image as the window background until the presenter
            // answers, so the screen is never blank; set last, as a missing image throws.
            getWindow().setBackgroundDrawableResource(JohnsonSplashConfig.getSplashImage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initFoundView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        try {
            // Needs mTimer, which is created in initData.
            timer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示splash
     * @param imageURL 图片地址
     */
    private void loadImage(String imageURL,String url){
        try {
            // The configured splash image is the placeholder until the remote image loads, and the
            // loaded image is cached on disk.
            Glide.with(getApplicationContext())
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(JohnsonSplashConfig.getSplashImage())
                    .crossFade()
                    .into(mImageView);
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer first so a later tick cannot post goToMainActivity a
                    // second time.
                    mTimer.cancel();
                    isClick = true;
                    mHandler.post(goToMainActivity);
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 跳转主页面或入口页面，点击过则打开回调地址
     */
    Runnable goToMainActivity = new Runnable(){
        @Override
        public void run() {
            // After an error, errorExt picks the destination: 0 or any unknown value goes to main,
            // and 1 goes to the app entrance.
            if(isError){
                switch (errorExt){
                    case 0:
                        goMain();
                        break;
                    case 1:
                        goAppEnter();
                        break;
                    default:
                        goMain();
                        break;
                }
            }else {
                if(ext){
                    goAppEnter();
                }else {
                    goMain();
                }
            }

            // Only a tap on the splash button opens the callback URL, and it opens after the
            // destination activity has been started.
            if(isClick){
                openBrowser(mCallURL);
            }
            finish();
        }
    };

    /**
     * Must run after the splash layout is set, because it looks up views in it. It stretches the
     * image to the full screen size.
     */
    public View getView(String buttonText){
        mImageView = (ImageView)findViewById(R.id.id_sdk_splash);
        mTVTime = (TextView)findViewById(R.id.id_sdk_time);
        mBtn = (Button)findViewById(R.id.id_sdk_splash_btn);
        mBtn.setText(buttonText);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        ViewGroup.LayoutParams params =  mImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        mImageView.setLayoutParams(params);
        return mImageView;
    }

    /**
     * 打开浏览器
     */
    private void openBrowser(String url){
        try {
            Intent open = new Intent(Intent.ACTION_VIEW);
            open.setData(Uri.parse(url));
            startActivity(open);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 计时
     */
    private void timer(){
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs at once (delay 0). With no answer, the count goes 7→6 at 0 s
                // and reaches 0 at about 6 s. After a success it restarts at 5 and reaches 0 five
                // ticks later.
                mSplashShowTime--;
                if(isShowSplash){
                    // TimerTask runs on the Timer's own thread, so the text update is posted to
                    // the main thread.
                    mHandler.post(setTimeText);
                }

                System.out.println(mSplashShowTime);
                if(mSplashShowTime == 0){
                    // Stops further ticks before the jump is queued, so navigation happens once.
                    mTimer.cancel();
                    mHandler.post(goToMainActivity);
                }
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * 传输倒计时s
     */
    Runnable setTimeText = new Runnable() {
        @Override
        public void run() {
            // Shows the remaining seconds, e.g. "4s".
            mTVTime.setText(mSplashShowTime + "s");
        }
    };

    /**
     * 业务处理成功操作
     * @param type 类型
     * @param duration 展示时长
     * @param imageURL 资源图地址
     * @param callURL 回调URL
     * @param buttonText 按钮文案
     * @param ext 是否跳转appenter
     */
    @Override
    public void onGetSplashSuccess(int type,int duration,String imageURL, String callURL, String buttonText,boolean ext) {
        isError = false;
        // Gives the shown image 5 more seconds from this moment, replacing whatever remained of
        // the initial 7.
        mSplashShowTime = 5;
        isShowSplash = true;
        mCallURL = callURL;
        this.ext = ext;
        // Replaces the plain window background with the splash layout. getView and loadImage
        // depend on this having run.
        getWindow().setContentView(R.layout.activity_layout_splash);
        getView(buttonText);
        loadImage(imageURL,callURL);
    }

    /**
     * 业务逻辑失败操作
     * @param errMsg 错误信息
     * @param viewInt 展示跳转页面
     */
    @Override
    public void onGetSplashError(String errMsg,int viewInt) {
        isError = true;
        errorExt = viewInt;
        // Leaves the background image in place and shortens the wait to 3 seconds. The destination
        // then comes from errorExt.
        mSplashShowTime = 3;
    }

    private void goMain(){
        startActivity(new Intent(this, JohnsonSplashConfig.getMainActivity()));
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void goAppEnter(){
        startActivity(new Intent(this, AppEntranceActivity.class));
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling the timer here stops ticks after the activity closes, whichever path called
        // finish.
        mSplashShowTime = 0;
        mTimer.cancel();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
