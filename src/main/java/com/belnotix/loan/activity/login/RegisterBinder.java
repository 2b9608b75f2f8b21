/*
 * Binds a RegisterActivity to its layout, matching the @BindView fields and @OnClick ids declared
 * on that activity. The constructor fills eight view fields and attaches debouncing listeners to
 * the five views that the activity's onClick(View) handles. Those five views are remembered so
 * unbind() can clear their listeners after nulling the fields. target records whether the binding
 * is still live, and unbind() must run at most once.
 */
package com.belnotix.loan.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class RegisterBinder<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Held here because two of the five clickable views, back and register, have no field on the
   * activity to reach them through.
   */
  private View obtainCodeView;

  private View passwordEyeView;

  private View userAgreementView;

  private View backView;

  private View registerView;

  public RegisterBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup is required, so a layout missing any of these ids makes the constructor throw
    // before any listener is set.
    target.lin_main = finder.findRequiredViewAsType(source, R.id.lin_main, "field 'lin_main'", LinearLayout.class);
    target.et_phone_num = finder.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_verification_code = finder.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code' and method 'onClick'");
    target.tv_obtain_verification_code = finder.castView(view, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code'", TextView.class);
    obtainCodeView = view;
    // The listener calls back through the captured target parameter rather than this.target, so it
    // keeps forwarding clicks until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_input_setting_password_eye, "field 'iv_input_setting_password_eye' and method 'onClick'");
    target.iv_input_setting_password_eye = finder.castView(view, R.id.iv_input_setting_password_eye, "field 'iv_input_setting_password_eye'", ImageView.class);
    passwordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ck_user_agreement = finder.findRequiredViewAsType(source, R.id.ck_user_agreement, "field 'ck_user_agreement'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = finder.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_register is only a click target, and the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Rejects a second unbind(), which would otherwise fail on the view fields already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lin_main = null;
    target.et_phone_num = null;
    target.et_verification_code = null;
    target.et_password = null;
    target.tv_obtain_verification_code = null;
    target.iv_input_setting_password_eye = null;
    target.ck_user_agreement = null;
    target.tv_user_agreement = null;

    // Clearing the listeners drops the views' references to the activity, so the views no longer
    // keep it alive.
    obtainCodeView.setOnClickListener(null);
    obtainCodeView = null;
    passwordEyeView.setOnClickListener(null);
    passwordEyeView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
