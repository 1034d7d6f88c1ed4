/*
 * Gives the device maker from Build.MANUFACTURER in upper case.
 */
package com.tm.lvjuren.service;

import android.os.Build;

public class RomUtil {

    /**
     * 系统 ROM 名称, 取自设备的 Build 信息
     */
    public static String getName() {
        return Build.MANUFACTURER.toUpperCase();
    }
}
