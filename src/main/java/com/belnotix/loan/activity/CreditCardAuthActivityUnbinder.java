/*
 * Binds a CreditCardAuthActivity to its layout. Two EditText fields are filled from the
 * credit_card_box ids, and taps on the back and complete views go to the activity's onClick.
 * unbind clears both fields, detaches both listeners and can run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class CreditCardAuthActivityUnbinder<T extends CreditCardAuthActivity> implements Unbinder {
  protected T target;

  private View completeView;

  private View backView;

  public CreditCardAuthActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both EditText lookups run before any listener is attached. If either id is missing, the
    // constructor throws without leaving a listener that points at a half-bound activity.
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

    // Detaching happens in the opposite order to attaching, but the order does not matter. Each
    // view is independent, and each reference is nulled right after its listener is removed.
    completeView.setOnClickListener(null);
    completeView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
