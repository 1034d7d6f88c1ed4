/*
 * Base for screens: onCreate inflates the subclass's layout, binds its ButterKnife fields, then
 * calls initData, so initData can already use the bound views.
 */
package com.tm.lvjuren.common.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends Activity {

    private Unbinder unbinder;

    /**
     * 布局id
     */
    public abstract int addContentView();

    /**
     * 绑定控件后初始化
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(addContentView());
        unbinder = ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields, so a subclass must not touch them after calling
        // super.onDestroy.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 浅色状态栏, 深色字体
     */
    public void darkImmerseFontColor() {
        getWindow().setStatusBarColor(Color.WHITE);
        // Sets the whole flag value, so any system UI flags set earlier are dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
