package com.beltebex.sdk.api.util;

import java.util.Map;

public class UrlParamsUtil {

    /**
     * Joins the parameters in the map's order as "k1=v1&k2=v2"; a null value is left out, as a
     * posted form leaves it out.
     */
    public static String parameSplit(Map<String, ?> map) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                params.append(params.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return params.toString();
    }
}
