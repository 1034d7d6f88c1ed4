/* Part of the OkGo stand-in (see stubs/com/lzy/okgo/OkGo.java): the callback of a request whose body is text. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback {

    /** Called on the caller's thread before the request is sent. */
    public void onStart(Request<String, ? extends Request> request) {
        Log.d("OkGo", "start " + request.url);
    }

    /** Called on the main thread with the body of a 2xx answer. */
    public abstract void onSuccess(Response<String> response);

    /** Called on the main thread when no answer arrived or it was not 2xx. */
    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed: " + response.body());
    }
}
