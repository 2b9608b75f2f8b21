package com.belnotix.loan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class CreditAuthActivityUnbinder<T extends CreditAuthActivity> implements Unbinder {
  protected T target;

  private View zhimaLayoutView;

  private View dsLayoutView;

  private View phoneLayoutView;

  private View jjkLayoutView;

  private View backView;

  private View nextView;

  /**
   * Fills the right-hand header views and four authorisation rows on target, each with text, arrow
   * and row layout, then hooks back and next. All six hooks call the one target.onClick with the
   * pressed view.
   */
  public CreditAuthActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    // view is reused for every hook. Each listener captures the final target parameter, not the
    // field, so later changes to this.target do not redirect clicks.
    View view;
    target.tvRight = finder.a(source, R.id.auth_tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = finder.a(source, R.id.auth_imag_right, "field 'ivRight'", ImageView.class);
    target.lineRight = finder.a(source, R.id.auth_line_right, "field 'lineRight'", ImageView.class);
    target.mFullLayout = finder.a(source, R.id.full_layou, "field 'mFullLayout'", LinearLayout.class);
    target.auth_zhima_tv = finder.a(source, R.id.auth_zhima_tv, "field 'auth_zhima_tv'", TextView.class);
    target.auth_zhima_arrow = finder.a(source, R.id.auth_zhima_arrow, "field 'auth_zhima_arrow'", ImageView.class);
    // The row is looked up once from source, and the typed field below is taken from that same
    // view, so the field and the click hook share one object.
    view = finder.a(source, R.id.auth_zhima_layout, "field 'auth_zhima_layout' and method 'onClick'");
    target.auth_zhima_layout = finder.a(view, R.id.auth_zhima_layout, "field 'auth_zhima_layout'", RelativeLayout.class);
    zhimaLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.auth_ds_tv = finder.a(source, R.id.auth_ds_tv, "field 'auth_ds_tv'", TextView.class);
    target.auth_ds_arrow = finder.a(source, R.id.auth_ds_arrow, "field 'auth_ds_arrow'", ImageView.class);
    view = finder.a(source, R.id.auth_ds_layout, "field 'auth_ds_layout' and method 'onClick'");
    target.auth_ds_layout = finder.a(view, R.id.auth_ds_layout, "field 'auth_ds_layout'", RelativeLayout.class);
    dsLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.auth_phone_tv = finder.a(source, R.id.auth_phone_tv, "field 'auth_phone_tv'", TextView.class);
    target.auth_phone_arrow = finder.a(source, R.id.auth_phone_arrow, "field 'auth_phone_arrow'", ImageView.class);
    view = finder.a(source, R.id.auth_phone_layout, "field 'auth_phone_layout' and method 'onClick'");
    target.auth_phone_layout = finder.a(view, R.id.auth_phone_layout, "field 'auth_phone_layout'", RelativeLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.auth_jjk_tv = finder.a(source, R.id.auth_jjk_tv, "field 'auth_jjk_tv'", TextView.class);
    target.auth_jjk_arrow = finder.a(source, R.id.auth_jjk_arrow, "field 'auth_jjk_arrow'", ImageView.class);
    view = finder.a(source, R.id.auth_jjk_layout, "field 'auth_jjk_layout' and method 'onClick'");
    target.auth_jjk_layout = finder.a(view, R.id.auth_jjk_layout, "field 'auth_jjk_layout'", RelativeLayout.class);
    jjkLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    // The back and next views are hooked for clicks but never stored as fields on target.
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.consume_auth_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}
