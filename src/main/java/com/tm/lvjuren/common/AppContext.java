/*
 * Stores the Application in a static field when the app starts, so code holding no Context, such
 * as UIhelper.ToastMessage, can still reach one; getCurProcessName names the current process by
 * matching this pid against the running processes.
 */
package com.tm.lvjuren.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class AppContext extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }

    /**
     * 当前进程名, 找不到时为 null
     */
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
