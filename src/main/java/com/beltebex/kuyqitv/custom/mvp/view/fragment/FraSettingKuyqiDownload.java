/*
 * Settings page that shows a QR code with the launcher icon as its logo. initView turns the icon
 * into a bitmap on the UI thread, encodes the fixed text on a worker thread because encoding is
 * slow, and then posts the bitmap back to the image view through the activity captured beforehand;
 * the other lifecycle hooks do nothing.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.beltebex.kuyqitv.R;
import com.beltebex.sdk.api.util.ImageConverter;

public class FraSettingKuyqiDownload extends FraSetting.SettingPagerFragment {

    private ImageView vQRCode;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_kuyqi_download;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        vQRCode = (ImageView) findViewById(R.id.id_qrcode_iv);
        // 创建 带 LOGO 的二维码
        final Bitmap logo = ImageConverter.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        // Taken now: once the page is left, getActivity() on the worker thread would be null
        final Activity activity = getActivity();
        // A plain thread with no cancellation; each call to initView starts a new one, and 500 is
        // the size value handed to the encoder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 绘制 bitmap  耗时操作
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode("https://m.download.example/app/", 500, Color.BLACK, logo);
                // Views may only be changed on the UI thread, so the finished bitmap is posted
                // back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vQRCode.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

    }

}
