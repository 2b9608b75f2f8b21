/*
 * Binds a DebitCardAuthActivity to the same credit_card ids used by the credit-card screen. Two
 * EditText fields are filled, and taps on the back and complete views go to onClick. unbind clears
 * both fields and listeners and can run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class DebitCardAuthActivityUnbinder<T extends DebitCardAuthActivity> implements Unbinder {
  protected T target;

  private View completeView;

  private View backView;

  public DebitCardAuthActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The ids are shared with the credit-card binder, so either activity's layout must declare
    // credit_card_box_name and credit_card_box_pass, or this lookup throws.
    target.mBoxName = finder.findRequiredViewAsType(source, R.id.credit_card_box_name, "field 'mBoxName'", EditText.class);
    target.mBoxPass = finder.findRequiredViewAsType(source, R.id.credit_card_box_pass, "field 'mBoxPass'", EditText.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.credit_card_complete, "method 'onClick'");
    completeView = view;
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

    target.mBoxName = null;
    target.mBoxPass = null;

    // completeView and backView were both assigned in the constructor, so neither is null here
    // unless unbind already ran. That case is stopped by the target check above.
    completeView.setOnClickListener(null);
    completeView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
