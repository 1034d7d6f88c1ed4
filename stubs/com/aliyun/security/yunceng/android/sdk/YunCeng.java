/*
 * Plain stand-in for the YunCeng device-security SDK, which no registry here serves: init answers
 * a result code and the session token is made on this device. No security service is reached.
 */
package com.aliyun.security.yunceng.android.sdk;

import java.util.UUID;

public class YunCeng {

    private static String session;

    public interface InitExListener {
        void OnInitExFinished(int code);
    }

    public interface SessionListener {
        void OnSessionResult(String session);
    }

    /** Answers 0 once initialised, -1 without an app key. */
    public static void initExWithCallback(String appKey, String group, InitExListener listener) {
        int code = -1;
        if (appKey != null && !appKey.isEmpty()) {
            session = UUID.randomUUID().toString();
            code = 0;
        }
        listener.OnInitExFinished(code);
    }

    /** Answers the session token made at init, null before it. */
    public static void GetSessionWithCallback(SessionListener listener) {
        listener.OnSessionResult(session);
    }
}
