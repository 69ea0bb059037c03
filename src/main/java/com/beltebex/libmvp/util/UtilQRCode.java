/*
 * Builds and parses the JSON text carried in QR codes, which holds an int "action" and a string
 * "data". The builders set LOGIN or CONNECTION on a BeanQRCodeData and serialise it with toJSON.
 * parsingQRCodeInfo reads both keys back into a BeanQRCodeData.
 */
package com.beltebex.libmvp.util;

import com.beltebex.libmvp.bean.BeanQRCodeData;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilQRCode {

    /**
     * These action codes are the values written to and read from the "action" key.
     */
    public static final int LOGIN = 1;
    public static final int CONNECTION = 2;
    public static final int SEND_MUSIC = 3;
    public static final int SEND_VIDEO = 4;

    public static String buildLoginMessage(String data){
        BeanQRCodeData qrCodeData = new BeanQRCodeData();
        qrCodeData.setAction(LOGIN);
        qrCodeData.setData(data);
        return qrCodeData.toJSON();
    }

    public static String buildPhoneConnectMessage(String ipAddress){
    	BeanQRCodeData qrCodeData = new BeanQRCodeData();
        qrCodeData.setAction(CONNECTION);
        qrCodeData.setData(ipAddress);
        return qrCodeData.toJSON();
    }

    /**
     * For example, {"action":2,"data":"x"} yields action 2, which is CONNECTION, with data "x".
     */
    public static BeanQRCodeData parsingQRCodeInfo(String message){
        BeanQRCodeData qrCodeData = null;
        try {
            qrCodeData = new BeanQRCodeData();
            JSONObject jsonObject = new JSONObject(message);

            int action = jsonObject.getInt("action");
            qrCodeData.setAction(action);

            String data = jsonObject.getString("data");
            qrCodeData.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing key throws JSONException, so callers get null in place
            // of a half-filled bean and must check for it.
            qrCodeData = null;
        }
        return qrCodeData;
    }


}
