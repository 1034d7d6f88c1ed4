/*
 * Stand-in for the OkGo HTTP library, which no registry here serves: a small replacement with
 * only the members this app calls. The HTTP itself is real, through OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    public final OkHttpClient client = new OkHttpClient();
    /** Sent with every request; a later value for a name replaces the earlier one. */
    public final HttpHeaders commonHeaders = new HttpHeaders();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public static <T> Request<T, Request> post(String url) {
        return new Request<>(url);
    }
}
