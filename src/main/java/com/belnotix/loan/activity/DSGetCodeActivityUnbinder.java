/*
 * Binds a DSGetCodeActivity to its layout. The constructor stores the root RelativeLayout, a code
 * EditText and a code ImageView on the activity. It then routes taps on three views to one
 * onClick: the back header, the get-code button and the submit button. unbind nulls the three
 * fields and detaches the three listeners, and it throws if called again.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class DSGetCodeActivityUnbinder<T extends DSGetCodeActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  private View getCodeView;

  public DSGetCodeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // All three fields are set before any listener exists. If a lookup throws here, no view has
    // yet been given a listener that refers to this target.
    target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
    target.mCode = finder.findRequiredViewAsType(source, R.id.ds_auth_code, "field 'mCode'", EditText.class);
    target.mCodePic = finder.findRequiredViewAsType(source, R.id.ds_auth_pic, "field 'mCodePic'", ImageView.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The get-code view is registered before the submit view, but the field order differs from
    // this order. Both are independent, and onClick tells them apart only by the View passed in.
    view = finder.findRequiredView(source, R.id.ds_get_code_btn, "method 'onClick'");
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ds_auth_code_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A binder whose target is already null has been unbound, so this throws IllegalStateException
   * rather than touching views that were already released.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullLayout = null;
    target.mCode = null;
    target.mCodePic = null;

    // Each listener is removed before its reference is dropped. The views can outlive the
    // activity, and the captured target would otherwise remain reachable.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;

    this.target = null;
  }
}
