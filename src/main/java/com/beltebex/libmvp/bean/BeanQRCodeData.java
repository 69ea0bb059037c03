package com.beltebex.libmvp.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a QR code carries for the phone app: an action (see UtilQRCode) and its data.
 */
public class BeanQRCodeData {
    private int action;
    private String data;

    public void setAction(int action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return {"action":int,"data":"..."}
     */
    public String toJSON() {
        try {
            return new JSONObject().put("action", action).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
