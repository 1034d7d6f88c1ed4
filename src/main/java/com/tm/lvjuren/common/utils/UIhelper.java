/*
 * Keeps at most one loading dialog in a static field, and shows toasts through the Application
 * context.
 */
package com.tm.lvjuren.common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.tm.lvjuren.common.AppContext;

public class UIhelper {

    private static ProgressDialog loadingDialog;

    /**
     * 加载框, 同一时间只有一个
     */
    public static void showLoadingDialog(Context context) {
        // A dialog still showing is kept, so repeated calls show nothing new.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void stopLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void ToastMessage(String msg) {
        // AppContext.onCreate must have run, or the context is null.
        Toast.makeText(AppContext.applicationContext, msg, Toast.LENGTH_SHORT).show();
    }
}
