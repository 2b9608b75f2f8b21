/*
 * Binds a CreditAuthActivity to its layout. The constructor runs top to bottom, and each required
 * lookup throws if the id is missing, which aborts binding partway. The status views of four auth
 * rows are stored in activity fields. Each row container is both stored and made clickable, as are
 * the back and next views, and all six clicks funnel into one onClick. unbind clears every field
 * and listener in one pass and then marks the binder as spent by nulling target.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class CreditAuthActivityUnbinder<T extends CreditAuthActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the six private View fields keeps the exact view that got a listener, so unbind can
   * detach it. Without these fields, clearing the activity's own fields would lose the back and
   * next views, which are never stored on the activity.
   */
  private View zhimaLayoutView;

  private View dsLayoutView;

  private View phoneLayoutView;

  private View jjkLayoutView;

  private View backView;

  private View nextView;

  public CreditAuthActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvRight = finder.findRequiredViewAsType(source, R.id.auth_tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = finder.findRequiredViewAsType(source, R.id.auth_imag_right, "field 'ivRight'", ImageView.class);
    target.lineRight = finder.findRequiredViewAsType(source, R.id.auth_line_right, "field 'lineRight'", ImageView.class);
    // The id full_layou is looked up as it stands. The layout must declare that exact id, or
    // findRequiredViewAsType throws with the quoted field description in its message.
    target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layou, "field 'mFullLayout'", LinearLayout.class);
    target.auth_zhima_tv = finder.findRequiredViewAsType(source, R.id.auth_zhima_tv, "field 'auth_zhima_tv'", TextView.class);
    target.auth_zhima_arrow = finder.findRequiredViewAsType(source, R.id.auth_zhima_arrow, "field 'auth_zhima_arrow'", ImageView.class);
    // For rows that are both a field and a click source, the view is found once as a plain View.
    // It is then cast separately, so a wrong widget type fails in castView with a message naming
    // 'auth_zhima_layout', and the same instance is reused for the listener.
    view = finder.findRequiredView(source, R.id.auth_zhima_layout, "field 'auth_zhima_layout' and method 'onClick'");
    // castView throws if the row is not a RelativeLayout. That happens before a listener is
    // attached, so a type mismatch leaves this row unclickable and the constructor unfinished.
    target.auth_zhima_layout = finder.castView(view, R.id.auth_zhima_layout, "field 'auth_zhima_layout'", RelativeLayout.class);
    zhimaLayoutView = view;
    // The anonymous listener captures the final target parameter, not the field. That is why
    // unbind must detach the listener, as well as null the field, to stop the view from holding
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auth_ds_tv = finder.findRequiredViewAsType(source, R.id.auth_ds_tv, "field 'auth_ds_tv'", TextView.class);
    target.auth_ds_arrow = finder.findRequiredViewAsType(source, R.id.auth_ds_arrow, "field 'auth_ds_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.auth_ds_layout, "field 'auth_ds_layout' and method 'onClick'");
    target.auth_ds_layout = finder.castView(view, R.id.auth_ds_layout, "field 'auth_ds_layout'", RelativeLayout.class);
    dsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auth_phone_tv = finder.findRequiredViewAsType(source, R.id.auth_phone_tv, "field 'auth_phone_tv'", TextView.class);
    target.auth_phone_arrow = finder.findRequiredViewAsType(source, R.id.auth_phone_arrow, "field 'auth_phone_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.auth_phone_layout, "field 'auth_phone_layout' and method 'onClick'");
    target.auth_phone_layout = finder.castView(view, R.id.auth_phone_layout, "field 'auth_phone_layout'", RelativeLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.auth_jjk_tv = finder.findRequiredViewAsType(source, R.id.auth_jjk_tv, "field 'auth_jjk_tv'", TextView.class);
    target.auth_jjk_arrow = finder.findRequiredViewAsType(source, R.id.auth_jjk_arrow, "field 'auth_jjk_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.auth_jjk_layout, "field 'auth_jjk_layout' and method 'onClick'");
    target.auth_jjk_layout = finder.castView(view, R.id.auth_jjk_layout, "field 'auth_jjk_layout'", RelativeLayout.class);
    jjkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and next views are bound only for their clicks, so the activity has no field for
    // them. Only backView and nextView here reach them later.
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.consume_auth_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // The local copy of target is checked first. If binding never happened or unbind already ran,
    // this throws IllegalStateException instead of hitting a NullPointerException on the field
    // writes below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRight = null;
    target.ivRight = null;
    target.lineRight = null;
    target.mFullLayout = null;
    target.auth_zhima_tv = null;
    target.auth_zhima_arrow = null;
    target.auth_zhima_layout = null;
    target.auth_ds_tv = null;
    target.auth_ds_arrow = null;
    target.auth_ds_layout = null;
    target.auth_phone_tv = null;
    target.auth_phone_arrow = null;
    target.auth_phone_layout = null;
    target.auth_jjk_tv = null;
    target.auth_jjk_arrow = null;
    target.auth_jjk_layout = null;

    // Listeners are set to null before the references are dropped, because a view that outlives
    // the activity would otherwise keep the captured target reachable through its click listener.
    zhimaLayoutView.setOnClickListener(null);
    zhimaLayoutView = null;
    dsLayoutView.setOnClickListener(null);
    dsLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    jjkLayoutView.setOnClickListener(null);
    jjkLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
