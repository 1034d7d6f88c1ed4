/* Part of the OkGo stand-in (see stubs/com/lzy/okgo/OkGo.java): form parameters by name. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    /**
     * One value per name here; OkGo's own map keeps a list of values per name.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** A null value is left out of the form. */
    public void put(String key, String value) {
        if (value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
