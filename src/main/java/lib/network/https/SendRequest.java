package lib.network.https;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP requests of the Actions and the SDK; call them off the main thread.
 * They return the response body, or null when no answer came. The SDK sends its own on the
 * client it is given.
 */
public class SendRequest {

    /**
     * The host setting: the system property "kuyqi.host" (for example http://127.0.0.1:8080)
     * replaces the scheme and host of every request URL; unset, URLs stay as the code gives them.
     */
    public static final String HOST = "kuyqi.host";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * @param url a URL as the code gives it
     * @return the URL pointed at the host setting
     */
    public static String url(String url) {
        String host = System.getProperty(HOST);
        int scheme = url == null ? -1 : url.indexOf("://");
        if (host == null || host.isEmpty() || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? host : host + url.substring(path);
    }

    /**
     * @param url  request URL with its query string (the base URL ends in '?')
     * @param sign the sign of the query string, sent as its last parameter
     */
    public static String sendGet(String url, String sign) {
        return sendGet(client, url, sign, null);
    }

    /**
     * @param tag the request's tag
     */
    public static String sendGet(String url, String sign, String tag) {
        return sendGet(client, url, sign, tag);
    }

    protected static String sendGet(OkHttpClient client, String url, String sign, String tag) {
        return send(client, new Request.Builder().url(url(url) + "&sign=" + sign).tag(tag));
    }

    /**
     * Posts the params as a form; multipart when a file is among them.
     */
    public static String sendPost(String url, HttpParams params) {
        return sendPost(client, url, params);
    }

    protected static String sendPost(OkHttpClient client, String url, HttpParams params) {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
            body = multipart.build();
        }
        return send(client, new Request.Builder().url(url(url)).post(body));
    }

    private static String send(OkHttpClient client, Request.Builder request) {
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
