/* Part of the OkGo stand-in (see stubs/com/lzy/okgo/OkGo.java): the answer handed to a callback. */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The answer's body; null when no answer arrived. */
    public T body() {
        return body;
    }
}
