/*
 * Reads the ANDROID_ID setting and passes it to the listener given at construction, synchronously
 * and only when it is non-empty, so the listener may never be called.
 */
package com.tm.lvjuren.textpic;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class DemoHelper {

    private final AppIdsUpdater listener;

    public DemoHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    /**
     * 读取设备 id (ANDROID_ID), 有值时回调
     */
    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            listener.OnIdsAvalid(id);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
