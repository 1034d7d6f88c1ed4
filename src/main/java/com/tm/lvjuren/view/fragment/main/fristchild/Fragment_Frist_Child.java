/*
 * Empty fragment whose only member is a process-wide static boolean.
 */
package com.tm.lvjuren.view.fragment.main.fristchild;

import android.app.Fragment;

public class Fragment_Frist_Child extends Fragment {

    //登录后需要刷新
    public static boolean refresh;
}
