/*
 * Settings page that lets a phone connect to this device. It shows two lines of tips and a QR code
 * built from the device's Wi-Fi IPv4 address, with the launcher icon as its logo. The address is
 * read and turned into the QR message on the UI thread, the bitmap is encoded on a worker thread
 * and posted back to the UI thread, and initEvent obtains the NettySocketService instance.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.netty.NettySocketService;
import com.beltebex.libmvp.util.UtilQRCode;
import com.beltebex.sdk.api.util.ImageConverter;

public class FraSettingPhoneConnection extends FraSetting.SettingPagerFragment {

    private ImageView vQRCode;
    private TextView textView;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_phone_connection;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        vQRCode = (ImageView) findViewById(R.id.id_qrcode_iv);
        textView = (TextView) findViewById(R.id.id_tips);
        // 创建 带 LOGO 的二维码
        final String ip = getHostIpAddress();
        textView.setText(getResources().getString(R.string.str_kuyqi_connect_tips1));
        textView.append("\n");
        textView.append(getResources().getString(R.string.str_kuyqi_connect_tips2));
        // UtilQRCode sets the message format; this page only supplies the address text.
        final String msg = UtilQRCode.buildPhoneConnectMessage(ip);
        final Bitmap logo = ImageConverter.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        // Taken now: once the page is left, getActivity() on the worker thread would be null
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 绘制 bitmap  耗时操作
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(msg, 500, Color.BLACK, logo);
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
        // The returned instance is not kept; the call is made only for what getInstance does when
        // it is reached.
        NettySocketService.getInstance();
    }

    @Override
    protected void onLazyLoad() {

    }


    public String getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        // 地址以低字节在前的整数保存，逐字节取出
        return (ip & 0xff)
                + "." + ((ip >>= 8) & 0xff)
                + "." + ((ip >>= 8) & 0xff)
                + "." + ((ip >>= 8) & 0xff);
    }

}
