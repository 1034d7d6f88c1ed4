/*
 * Ties Register_Activity's view fields to its layout and sends clicks to onViewClicked. The
 * constructors look up each id under the given root, or the window's decor view, and assign the
 * typed view to the activity field. The three clickable views each get a DebouncingOnClickListener
 * that forwards to onViewClicked. unbind undoes this by nulling the fields and removing the
 * listeners, and works once only.
 */
package com.tm.lvjuren.view.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tm.lvjuren.R;

public class Register_Activity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private Register_Activity target;

  /**
   * Kept so unbind can remove the click listeners set in the constructor.
   */
  private View userXieyiView;
  private View userSxieyiView;
  private View loginView;

  @UiThread
  public Register_Activity_ViewBinding(Register_Activity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register_Activity_ViewBinding(final Register_Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing, so every id bound here
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.user_xieyi_tv, "field 'userXieyiTv' and method 'onViewClicked'");
    target.userXieyiTv = Utils.castView(view, R.id.user_xieyi_tv, "field 'userXieyiTv'", TextView.class);
    userXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sxieyi_tv, "field 'userSxieyiTv' and method 'onViewClicked'");
    target.userSxieyiTv = Utils.castView(view, R.id.user_sxieyi_tv, "field 'userSxieyiTv'", TextView.class);
    userSxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.login_tv, "field 'loginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These four views only get field assignments; no listener is attached to them.
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.xy_box, "field 'checkBox'", CheckBox.class);
    target.phone_edt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phone_edt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register_Activity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userXieyiTv = null;
    target.userSxieyiTv = null;
    target.loginTv = null;
    target.phone_tv = null;
    target.loginLayout = null;
    target.checkBox = null;
    target.phone_edt = null;

    // Clearing the listeners drops the views' references to the activity held through the click
    // callbacks.
    userXieyiView.setOnClickListener(null);
    userXieyiView = null;
    userSxieyiView.setOnClickListener(null);
    userSxieyiView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
