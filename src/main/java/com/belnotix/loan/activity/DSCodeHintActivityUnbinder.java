/*
 * Binds a DSCodeHintActivity to its layout, but only for clicks. The back header and the
 * code_hint_next view both forward to the activity's onClick, and no activity fields are set.
 * unbind detaches both listeners.
 */
package com.belnotix.loan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class DSCodeHintActivityUnbinder<T extends DSCodeHintActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View nextView;

  /**
   * Here target is used only inside the listeners, since no view is assigned to the activity.
   */
  public DSCodeHintActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.code_hint_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Even with no activity fields, unbind still guards against a second call, so repeated cleanup
   * behaves the same as in the other binders.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
