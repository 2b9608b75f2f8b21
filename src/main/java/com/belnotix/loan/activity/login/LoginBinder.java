/*
 * Binds a LoginActivity to its layout. Four views go into typed fields on the activity. Six views
 * get debouncing listeners that all call the activity's onClick(View), which has to switch on the
 * view id: the password eye, the back icon, the forget and register links, and the quick-login and
 * login buttons. The clickable views are kept here so unbind() can remove those listeners.
 * unbind() works once and throws if it is called again.
 */
package com.belnotix.loan.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class LoginBinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View passwordEyeView;

  private View backIconView;

  private View forgetView;

  private View registerView;

  private View quickLoginView;

  private View loginView;

  public LoginBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_login_phone = finder.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_login_phone'", EditText.class);
    target.et_login_password = finder.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_login_password'", EditText.class);
    // The eye icon is both a field and a click target, so it is found once, cast to ImageView, and
    // shared by both uses.
    view = finder.findRequiredView(source, R.id.iv_input_password_eye, "field 'iv_input_password_eye' and method 'onClick'");
    target.iv_input_password_eye = finder.castView(view, R.id.iv_input_password_eye, "field 'iv_input_password_eye'", ImageView.class);
    passwordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lin_main = finder.findRequiredViewAsType(source, R.id.lin_main, "field 'lin_main'", LinearLayout.class);
    // The next five views are click targets only and none is stored on the activity. That is why
    // unbind() clears just four activity fields but six listeners.
    view = finder.findRequiredView(source, R.id.login_back_icon, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_quick, "method 'onClick'");
    quickLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is non-null from construction until the first unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_login_phone = null;
    target.et_login_password = null;
    target.iv_input_password_eye = null;
    target.lin_main = null;

    // Detaching each listener drops its captured reference to the activity, so the views no longer
    // keep it alive.
    passwordEyeView.setOnClickListener(null);
    passwordEyeView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    quickLoginView.setOnClickListener(null);
    quickLoginView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
