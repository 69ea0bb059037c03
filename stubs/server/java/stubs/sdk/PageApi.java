/*
 * Page part of the SDK stand-in (stubs.sdk.SdkServer), a plain ad service: the pop-up ad page
 * (DialogAD) and the games' news page (WebActivity without a URL of its own).
 */
package stubs.sdk;

public class PageApi {

    PageApi(SdkServer server) {
        server.register("/api/Recommend/app", r -> page(r, "ad", "游戏推荐", "ئويۇن تەۋسىيەسى"));
        server.register("/api/Recommend/update", r -> page(r, "news", "游戏动态", "ئويۇن خەۋەرلىرى"));
    }

    private static String page(SdkServer.Request r, String title, String zh, String ar) {
        String text = !r.signed ? "error" : "zh".equals(r.get("language")) ? zh : ar;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (r.signed ? title : "error")
                + "</title></head><body style=\"color:#fff;background:#00695c;text-align:center\"><h1>"
                + text + "</h1><img src=\"" + r.base + "/files/games/bg.png\" width=\"60%\"></body></html>";
    }
}
