/* Part of the RongIM stand-in (see stubs/io/rong/imkit/RongIM.java): the connect callback's types. */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Only UNKNOWN here; the real enum has many codes.
         */
        UNKNOWN
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
