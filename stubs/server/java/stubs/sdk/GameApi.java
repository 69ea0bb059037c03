/*
 * Game part of the SDK stand-in (stubs.sdk.SdkServer): the game's update check with its update
 * page, and the game entrance (the list of games, a game's details, their icons and APK files).
 * The APKs are placeholder bytes, not installable packages.
 */
package stubs.sdk;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GameApi {

    /** id, Chinese name, Uyghur name, status (0: not out yet), package. */
    private static final String[][] GAMES = {
            {"1", "象棋", "شاھمات", "1", "stubs.game.chess"},
            {"2", "赛车", "ماشىنا مۇسابىقىسى", "1", "stubs.game.racing"},
            {"3", "拼图", "رەسىم قۇراشتۇرۇش", "1", "stubs.game.puzzle"},
            {"4", "本游戏", "بۇ ئويۇن", "1", "stubs.game.host"},
            {"5", "足球", "پۇتبول", "0", "stubs.game.football"},
    };
    /** Size of each placeholder APK: enough for a few progress steps. */
    private static final int APK_SIZE = 96 * 1024;

    /** Update checks answered. */
    public volatile int checks = 0;
    private volatile int latestVersion = 0;
    private volatile boolean must = false;

    GameApi(SdkServer server) {
        server.register("/api/sdkv3/updateCheck", this::updateCheck);
        server.register("/pages/update", this::updatePage);
        server.register("/api/Entrance/home/android", this::home);
        server.register("/api/Entrance/detail/android", this::detail);
        server.registerFile("/files/games/bg.png", png(new Color(0x1A237E), 64, 36));
        server.registerFile("/files/games/update.apk", apk("update"));
        for (String[] game : GAMES) {
            server.registerFile("/files/games/" + game[4] + ".png", png(new Color(0xFF8F00), 32, 32));
            server.registerFile("/files/games/" + game[4] + ".apk", apk(game[4]));
        }
    }

    /**
     * @param versionCode the game's newest version code; an older game is told to update
     * @param must        whether the update is forced
     */
    public void setUpdate(int versionCode, boolean must) {
        this.latestVersion = versionCode;
        this.must = must;
    }

    private String updateCheck(SdkServer.Request r) {
        checks++;
        long verCode = r.get("app_verCode").matches("\\d+") ? Long.parseLong(r.get("app_verCode")) : 0;
        if (!r.signed || verCode >= latestVersion) {
            return SdkServer.json("ref", r.signed ? 1 : 0, "update", 0, "must", 0, "url", "");
        }
        return SdkServer.json("ref", 1, "update", 1, "must", must ? 1 : 0, "url", r.base + "/pages/update");
    }

    /** The page DialogUpdate shows: its button hands the new APK to the system browser. */
    private String updatePage(SdkServer.Request r) {
        boolean zh = r.get("language").startsWith("zh");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>update</title></head>"
                + "<body style=\"color:#fff;background:#1a237e;text-align:center\">"
                + "<h2>" + (zh ? "有新版本 " : "يېڭى نەشرى ") + latestVersion + "</h2>"
                + "<button onclick=\"JohnsonSDK.callSystemBrowserUpdate('" + r.base + "/files/games/update.apk')\">"
                + (zh ? "更新" : "يېڭىلاش") + "</button></body></html>";
    }

    private String home(SdkServer.Request r) {
        if (!r.signed) {
            return SdkServer.json("ref", 0, "msg", "签名错误");
        }
        StringBuilder data = new StringBuilder("[");
        for (String[] game : GAMES) {
            data.append(data.length() > 1 ? "," : "").append(SdkServer.json("id", game[0], "name", name(r, game),
                    "icon", r.base + "/files/games/" + game[4] + ".png", "status", Integer.parseInt(game[3]),
                    "url", r.base + "/files/games/" + game[4] + ".apk", "package", game[4]));
        }
        return with(SdkServer.json("ref", 1, "bg", r.base + "/files/games/bg.png"), "data", data + "]");
    }

    private String detail(SdkServer.Request r) {
        for (String[] game : GAMES) {
            if (r.signed && game[0].equals(r.get("id"))) {
                String icon = r.base + "/files/games/" + game[4] + ".png";
                String data = SdkServer.json("name", name(r, game), "description", name(r, game), "icon", icon,
                        "size", APK_SIZE / 1024 + " KB", "url", r.base + "/files/games/" + game[4] + ".apk");
                return with(SdkServer.json("ref", 1), "data", with(data, "detail", "[\"" + icon + "\"]"));
            }
        }
        return SdkServer.json("ref", 0, "msg", "no such game");
    }

    /** The object with one more member whose value is JSON already. */
    private static String with(String object, String key, String json) {
        return object.substring(0, object.length() - 1) + ",\"" + key + "\":" + json + "}";
    }

    private static String name(SdkServer.Request r, String[] game) {
        return "zh".equals(r.get("language")) ? game[1] : game[2];
    }

    private static byte[] apk(String name) {
        byte[] apk = new byte[APK_SIZE];
        byte[] mark = name.getBytes();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = mark[i % mark.length];
        }
        return apk;
    }

    /** A plain picture of one colour. */
    private static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
