/*
 * Stand-in for okgo's HttpParams (com.lzy.okgo, not served by any registry): the request
 * parameters that lib.network.https.SendRequest posts. A null value is not stored, as in okgo.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            list(urlParamsMap, key).add(value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            list(fileParamsMap, key).add(file);
        }
    }

    private static <T> List<T> list(LinkedHashMap<String, List<T>> map, String key) {
        List<T> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        return values;
    }
}
