/*
 * Shows a login QR code and polls the login state every five seconds. initEvent starts a Timer
 * whose task calls PreLoginCode, and each result reaches onLoginCodeSuccess. A ref of 1 redraws
 * the QR code from the returned url; a ref of 2 stops polling, stores the user info in
 * KuyqiConstants and opens Main. onDestroy also cancels the timer, so polling stops when the
 * screen goes away.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseActivity;
import com.beltebex.libmvp.bean.BeanLoginInfo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModLoginCode;
import com.beltebex.libmvp.mvp.presenter.PreLoginCode;
import com.beltebex.libmvp.util.UtilQRCode;
import com.beltebex.sdk.api.util.ImageConverter;

import java.util.Timer;
import java.util.TimerTask;

public class ActLogin extends BaseActivity implements ModLoginCode.ViewModule {
    private ImageView mQRCode;
    private Timer timer;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, ActLogin.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ImageView vPhone = (ImageView) findViewById(R.id.id_phone);
        // skipMemoryCache keeps the phone image out of Glide's memory cache.
        Glide.with(this).load(R.drawable.phone).skipMemoryCache(true).into(vPhone);

        initView();
        initEvent();
    }


    private void initView() {
        mQRCode = (ImageView) findViewById(R.id.id_cover);
    }


    private void initEvent() {
        // Declared final so the anonymous TimerTask can capture it.
        final PreLoginCode preLoginCode = new PreLoginCode(this);
        preLoginCode.setListener(this);

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                preLoginCode.pGetLoginCode();
            }
        };
        // The first poll runs immediately (delay 0), then every 5000 ms, on the Timer's own
        // background thread.
        timer.schedule(timerTask, 0, 5000);
    }

    @Override
    public void onLoginCodeSuccess(int requestCode, Object result) {
        BeanLoginInfo beanLoginInfo = (BeanLoginInfo) result;

        // Any other ref value is ignored and polling continues.
        if (beanLoginInfo.getRef() == 1) {
            Bitmap logo = ImageConverter.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
            // Encodes the login message built from the url into a 500-pixel code with the launcher
            // icon as its logo.
            final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(UtilQRCode.buildLoginMessage(beanLoginInfo.getUrl()), 500, Color.BLACK, logo);

            // Posts the view update to the UI thread, so it happens there whichever thread
            // delivered the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mQRCode.setImageBitmap(bitmap);
                }
            });
        } else if (beanLoginInfo.getRef() == 2) {
            // Cancelling first prevents further polls before the user info is stored and Main is
            // started.
            timer.cancel();

            KuyqiConstants.initUserInfo(beanLoginInfo.getBeanUserInfo());

            Main.actionStart(this, "login");
        }
    }

    @Override
    public void onLoginCodeError(int requestCode, int state, Object errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
