/*
 * Binds a QuickLoginActivity to its layout for code-based login. The phone and code inputs, the
 * main container and the agreement checkbox are stored as typed fields. The get-code text, the
 * login button, the agreement link and the back arrow forward their clicks to the activity's
 * onClick(View). Views with listeners are also held here so unbind() can detach them after
 * clearing the activity's fields. A second unbind() throws because target is already null.
 */
package com.belnotix.loan.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class QuickLoginBinder<T extends QuickLoginActivity> implements Unbinder {
  protected T target;

  private View obtainCodeView;

  private View loginView;

  private View userAgreementView;

  private View backView;

  public QuickLoginBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.et_phone_num = finder.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_verification_code = finder.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code' and method 'onClick'");
    target.tv_obtain_verification_code = finder.castView(view, R.id.tv_obtain_verification_code, "field 'tv_obtain_verification_code'", TextView.class);
    obtainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lin_main = finder.findRequiredViewAsType(source, R.id.lin_main, "field 'lin_main'", LinearLayout.class);
    // tv_user_agreement is both clickable and stored. ck_user_agreement below is only stored, so
    // the activity has to read its state itself.
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = finder.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ck_user_agreement = finder.findRequiredViewAsType(source, R.id.ck_user_agreement, "field 'ck_user_agreement'", CheckBox.class);
    // The back arrow is looked up only to attach its listener, but the id must still exist in the
    // layout or construction throws.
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
    target.tv_obtain_verification_code = null;
    target.btn_login = null;
    target.lin_main = null;
    target.tv_user_agreement = null;
    target.ck_user_agreement = null;

    obtainCodeView.setOnClickListener(null);
    obtainCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Nulling target last is what makes the check at the top reject a repeated unbind().
    this.target = null;
  }
}
