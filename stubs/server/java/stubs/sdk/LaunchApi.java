/*
 * Launch part of the SDK stand-in (stubs.sdk.SdkServer): the splash advertisement (picture,
 * button text, the page it opens, and whether the app entrance follows) and crash reports,
 * kept in memory.
 */
package stubs.sdk;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchApi {

    /** A plain orange picture for the splash. */
    private static final byte[] SPLASH_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAkCAIAAAC2bqvFAAAAOUlEQVR42u3PsQkAAAgDsP6PH7v0BkchkAeSnbwWAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAYGbAstXv8RPrUKKAAAAAElFTkSuQmCC");

    private volatile String advertText = "GO";
    private volatile String advertUrl = "/";
    private volatile boolean toEntrance = false;

    /** The reports received, their form fields each. */
    public final List<Map<String, String>> crashes = new CopyOnWriteArrayList<>();

    LaunchApi(SdkServer server) {
        server.register("/api/Linkage/advertisement", this::advertisement);
        server.register("/api/Upload/crash", this::crash);
        server.registerFile("/files/splash.png", SPLASH_PNG);
    }

    /**
     * @param text       the button text, null for no advertisement (the app's main screen follows)
     * @param url        the page the button opens, a path on this server
     * @param toEntrance whether the app entrance follows the splash instead of the main screen
     */
    public void setAdvert(String text, String url, boolean toEntrance) {
        this.advertText = text;
        this.advertUrl = url;
        this.toEntrance = toEntrance;
    }

    private String advertisement(SdkServer.Request r) {
        if (!r.signed) {
            return SdkServer.json("ref", 0, "msg", "签名错误", "ext", 0);
        }
        String text = advertText;
        if (text == null) {
            return SdkServer.json("ref", 0, "msg", "no advertisement", "ext", 0);
        }
        return SdkServer.json("ref", 1, "type", 1, "second", 5, "pic", r.base + "/files/splash.png",
                "url", r.base + advertUrl, "text", text, "ext", toEntrance);
    }

    private String crash(SdkServer.Request r) {
        if (!r.signed || r.get("crash").isEmpty()) {
            return SdkServer.json("ref", 0, "msg", "签名错误");
        }
        crashes.add(r.params);
        return SdkServer.json("ref", 1);
    }
}
