/*
 * Plain stand-in for the RongIM instant-messaging SDK, which no registry here serves: connect
 * answers without reaching an IM server.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class RongIM {

    /** An empty token is refused; any other gives the user id that the token names. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString());
        }
    }
}
