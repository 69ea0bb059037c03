/*
 * Sends a blocking GET request with a sign value added to the URL and returns the response body as
 * a string.
 */
package lib.network.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGet {

    public static String send(String url, String sign) {
        // The & separator assumes url already has a query string; sign is appended as given,
        // without encoding.
        String pathurl = url+"&sign="+ sign;
        Log.i("tag","HttpGet.send="+pathurl);
        // This value is returned on any non-200 status and on any exception, because the catch
        // block below is empty.
        String result = "HttpGetError";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pathurl).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                result = changeInputString(inputStream);
                inputStream.close();
            }
            connection.disconnect();
        } catch (Exception e) {

        }
        return result;
    }

    public static String changeInputString(InputStream inputStream) {
        String jsonString = "";
        ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                outPutStream.write(data, 0, len);
            }
            // Decodes with the platform default charset; if reading fails, the empty string is
            // returned because this line runs only after the loop finishes.
            jsonString = new String(outPutStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

}
