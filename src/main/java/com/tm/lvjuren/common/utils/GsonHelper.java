/*
 * One Gson instance shared across the app instead of one per parse.
 */
package com.tm.lvjuren.common.utils;

import com.google.gson.Gson;

public class GsonHelper {

    public static Gson gson = new Gson();
}
