/*
 * Binds a JDAuthActivity to its layout. The constructor stores the root RelativeLayout and two
 * EditText fields, mAccount and mPassWord, on the activity. Taps on the back header and the
 * auth_complete_bth view go to onClick. unbind nulls the three fields and both listeners, then
 * nulls target so a second call throws.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class JDAuthActivityUnbinder<T extends JDAuthActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View completeView;

  public JDAuthActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The three field lookups come first. A missing or mistyped view aborts binding before any
    // listener holds the target.
    target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
    target.mAccount = finder.findRequiredViewAsType(source, R.id.jd_auth_name, "field 'mAccount'", EditText.class);
    target.mPassWord = finder.findRequiredViewAsType(source, R.id.jd_auth_pass, "field 'mPassWord'", EditText.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Registration stores the complete view in completeView before attaching its listener, so
    // unbind can always find the view it must detach.
    view = finder.findRequiredView(source, R.id.auth_complete_bth, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The guard reads the local copy of target. A second unbind meets null and throws
   * IllegalStateException, leaving the already-cleared state untouched.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullLayout = null;
    target.mAccount = null;
    target.mPassWord = null;

    backView.setOnClickListener(null);
    backView = null;
    completeView.setOnClickListener(null);
    completeView = null;

    this.target = null;
  }
}
