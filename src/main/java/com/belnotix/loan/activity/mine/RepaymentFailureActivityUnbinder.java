/*
 * Binds a RepaymentFailureActivity. The error title and the back icon become activity fields, and
 * clicks on both the back icon and the back button go to the activity's onClick(View). unbind
 * clears both fields and both listeners once; calling it again throws.
 */
package com.belnotix.loan.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class RepaymentFailureActivityUnbinder<T extends RepaymentFailureActivity> implements Unbinder {
  protected T target;

  private View headIvBackView;

  private View btnBackView;

  public RepaymentFailureActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tv_error_title = finder.findRequiredViewAsType(source, R.id.tv_error_title, "field 'tv_error_title'", TextView.class);
    // The back icon is both a field and a click source here, so it is cast to ImageView and also
    // kept for unbind.
    View headIvBack = finder.findRequiredView(source, R.id.head_iv_back, "field 'head_iv_back' and method 'onClick'");
    target.head_iv_back = finder.castView(headIvBack, R.id.head_iv_back, "field 'head_iv_back'", ImageView.class);
    headIvBackView = headIvBack;
    headIvBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_back is click-only, but the lookup is still required, so a layout without it fails
    // binding.
    btnBackView = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_error_title = null;
    target.head_iv_back = null;

    // Detaching both listeners drops each view's captured reference to the activity.
    headIvBackView.setOnClickListener(null);
    headIvBackView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
