/*
 * Connects a ForgetPasswordActivity to its layout. The constructor looks up each required view by
 * id and stores the typed views in the activity's fields. It routes clicks on four of those views
 * to the activity's single onClick(View), which tells them apart by id. Those four clickable views
 * are also kept here so unbind() can detach their listeners. unbind() works only once: a second
 * call finds target null and throws.
 */
package com.belnotix.loan.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class ForgetPasswordBinder<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity field so that unbind() can still reach the view after it has
   * cleared that field.
   */
  private View obtainCodeView;

  private View sureView;

  private View passwordEyeView;

  private View backView;

  public ForgetPasswordBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_phone_num = finder.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_verification_code = finder.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.et_new_password = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    // findRequiredView throws if the id is absent from the inflated layout, and the description
    // string only goes into that error message. castView then checks that the view really is a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code' and method 'onClick'");
    target.tv_obtain_verification_code = finder.castView(view, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code'", TextView.class);
    obtainCodeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lin_main = finder.findRequiredViewAsType(source, R.id.lin_main, "field 'lin_main'", LinearLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_input_setting_password_eye, "field 'iv_input_setting_password_eye' and method 'onClick'");
    target.iv_input_setting_password_eye = finder.castView(view, R.id.iv_input_setting_password_eye, "field 'iv_input_setting_password_eye'", ImageView.class);
    passwordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow has no activity field, so only its listener is set and the view is kept for
    // unbind().
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone_num = null;
    target.et_verification_code = null;
    target.et_new_password = null;
    target.tv_obtain_verification_code = null;
    target.btn_sure = null;
    target.lin_main = null;
    target.tv_title = null;
    target.iv_input_setting_password_eye = null;

    // The listeners are cleared because each anonymous listener captures the activity, and leaving
    // them in place would keep it reachable through the views.
    obtainCodeView.setOnClickListener(null);
    obtainCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    passwordEyeView.setOnClickListener(null);
    passwordEyeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, because the null check at the top of unbind() relies on it to reject a second
    // call.
    this.target = null;
  }
}
