/*
 * Part of the OkGo stand-in (see stubs/com/lzy/okgo/OkGo.java): a form POST sent through OkHttp
 * with the common headers, answered on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.ResponseBody;

public class Request<T, R extends Request> {

    public final String url;
    private HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public Request<T, R> params(HttpParams params) {
        // Replaces any params set before; OkGo's own params(HttpParams) adds them to the existing
        // ones.
        this.params = params;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request) this);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> e : OkGo.getInstance().commonHeaders.headersMap.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        OkGo.getInstance().client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    deliver(callback, response.isSuccessful(), body.string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean ok, final String body) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(new Response<>(body));
            } else {
                callback.onError(new Response<>(body));
            }
        });
    }
}
