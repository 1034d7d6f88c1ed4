/*
 * Empty screen opened after registration; its only member is a static int.
 */
package com.tm.lvjuren.logic.main.aActivity;

import android.app.Activity;

/**
 * 首页, 注册成功后进入
 */
public class MainActivity extends Activity {

    public static int changNum;
}
