/*
 * Pay part of the SDK stand-in (stubs.sdk.SdkServer), a pay service that takes no money: every
 * order is answered as not paid. For WeChat ("wxapp2") it prepares the order that the WeChat
 * stand-in then answers as not paid; for the web kinds it serves the pay page, which reports
 * "not paid" to the app through window.android.callback_pay.
 */
package stubs.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayApi {

    /** Only tests set this, to see the app's paid path; nothing else can pay. */
    public volatile boolean paid = false;

    private int lastOrder = 0;

    PayApi(SdkServer server) {
        server.register("/api/sdkv3/pay", this::pay);
    }

    /** notify_url and pay_type ride outside the sign. */
    private static boolean signed(SdkServer.Request r) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("notify_url") && !e.getKey().equals("pay_type")) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        return SdkServer.md5(String.join("&", pairs)).equals(r.sign);
    }

    private synchronized String pay(SdkServer.Request r) {
        boolean signed = signed(r);
        String order = "P" + (++lastOrder);
        if ("wxapp2".equals(r.get("pay_type"))) {
            if (!signed) {
                return SdkServer.json("retcode", -1, "retmsg", "签名错误");
            }
            return SdkServer.json("appid", "wx" + r.get("app_id"), "partnerid", "1000" + r.get("app_id"), "prepayid", order,
                    "noncestr", SdkServer.md5(order).substring(0, 16), "timestamp", r.get("time"),
                    "package", "Sign=WXPay", "sign", SdkServer.md5(order + r.get("time")));
        }
        String result = !signed ? SdkServer.json("ref", 0, "msg", "签名错误")
                : paid ? SdkServer.json("ref", 1, "msg", "支付成功", "oid", r.get("oid"), "money", r.get("money"), "order", order)
                : SdkServer.json("ref", 0, "msg", "未支付", "oid", r.get("oid"));
        String call = SdkServer.json("app_id", r.get("app_id"), "time", r.get("time"),
                "sign", SdkServer.md5(r.get("app_id") + result + r.get("time")));
        call = call.substring(0, call.length() - 1) + ",\"result\":" + result + "}";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>pay</title></head><body>"
                + "<p>" + r.get("money") + "</p><script>\nvar pay = " + call + ";\n"
                + "android.callback_pay(pay.app_id, JSON.stringify(pay.result), pay.time, pay.sign);\n"
                + "</script></body></html>";
    }
}
