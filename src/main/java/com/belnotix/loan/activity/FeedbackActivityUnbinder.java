/*
 * Binds a FeedbackActivity to its layout. The constructor fills eight activity fields. It routes
 * five views' taps through debounced listeners to onClick, and one image's long press directly to
 * onLongClick. Three of the tapped views are also activity fields. The back header, the submit
 * button and rl_phone_number exist only as private references. unbind nulls every field, removes
 * each listener with the setter matching how it was attached, and marks the binder spent.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class FeedbackActivityUnbinder<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Six private View fields hold every view that got a listener, whether a click or a long-click
   * listener, so unbind can find each one. Three of them are never stored on the activity.
   */
  private View saveCodeView;

  private View copyWechatView;

  private View codePicView;

  private View backView;

  private View submitView;

  private View phoneNumberView;

  public FeedbackActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mInput = finder.findRequiredViewAsType(source, R.id.feedback_input, "field 'mInput'", EditText.class);
    target.mNumber = finder.findRequiredViewAsType(source, R.id.feedback_number, "field 'mNumber'", TextView.class);
    // The description says both field and method, so a missing id reports that the field and the
    // click handler both depend on tv_save_code.
    view = finder.findRequiredView(source, R.id.tv_save_code, "field 'tv_save_code' and method 'onClick'");
    target.tv_save_code = finder.castView(view, R.id.tv_save_code, "field 'tv_save_code'", TextView.class);
    saveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy_wechat_number, "field 'tv_copy_wechat_number' and method 'onClick'");
    target.tv_copy_wechat_number = finder.castView(view, R.id.tv_copy_wechat_number, "field 'tv_copy_wechat_number'", TextView.class);
    copyWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound for long presses instead of taps. Its description names onLongClick, so a
    // missing iv_pic_of_code is reported against that handler.
    view = finder.findRequiredView(source, R.id.iv_pic_of_code, "field 'iv_pic_of_code' and method 'onLongClick'");
    target.iv_pic_of_code = finder.castView(view, R.id.iv_pic_of_code, "field 'iv_pic_of_code'", ImageView.class);
    codePicView = view;
    // Long presses use a plain View.OnLongClickListener with no debouncing, so every long press
    // reaches the activity.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean from the activity is passed straight back to Android. Returning true
        // consumes the long press, and returning false lets it continue to any click handling on
        // the view.
        return target.onLongClick(v);
      }
    });
    target.tv_wechat_number = finder.findRequiredViewAsType(source, R.id.tv_wechat_number, "field 'tv_wechat_number'", TextView.class);
    target.lin_main_view = finder.findRequiredViewAsType(source, R.id.lin_main_view, "field 'lin_main_view'", LinearLayout.class);
    target.tv_phone_number = finder.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    // The three remaining click sources are bound only for their taps, after the plain fields
    // tv_wechat_number, lin_main_view and tv_phone_number.
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone_number, "method 'onClick'");
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * If the target is already null, this throws before any field or listener is touched, so a
   * second call changes nothing.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInput = null;
    target.mNumber = null;
    target.tv_save_code = null;
    target.tv_copy_wechat_number = null;
    target.iv_pic_of_code = null;
    target.tv_wechat_number = null;
    target.lin_main_view = null;
    target.tv_phone_number = null;

    saveCodeView.setOnClickListener(null);
    saveCodeView = null;
    copyWechatView.setOnClickListener(null);
    copyWechatView = null;
    // The image had a long-click listener, so it is cleared with setOnLongClickListener. Calling
    // setOnClickListener(null) would leave the captured target attached.
    codePicView.setOnLongClickListener(null);
    codePicView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;

    this.target = null;
  }
}
