/*
 * Process-wide singleton handing out one random UUID kept in the app's preferences under
 * device_uuid: the first call creates and stores it, later calls read it back; it holds the
 * application context, so no activity is kept alive.
 */
package com.tm.lvjuren.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 设备 uuid: 第一次生成后保存在 SharedPreferences 中
 */
public class DeviceIdFactory {

    private static DeviceIdFactory instance;
    private final Context context;

    private DeviceIdFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdFactory(context);
        }
        return instance;
    }

    public synchronized String getDeviceUuid() {
        String uuid = Tools.getSharedPreferencesValues(context, "device_uuid");
        if (Tools.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Tools.setSharedPreferencesValues(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
