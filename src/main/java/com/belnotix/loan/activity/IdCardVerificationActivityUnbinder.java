/*
 * Binds an IdCardVerificationActivity to its layout. Every bound view here is both an activity
 * field and a click source: the back header, the right header text and three ID-card images. Each
 * is found once, cast to its widget type, remembered privately and given a debounced listener that
 * calls onClick. unbind nulls the five fields, removes the five listeners and throws if repeated.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class IdCardVerificationActivityUnbinder<T extends IdCardVerificationActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View rightView;

  private View cardFrontView;

  private View cardBackView;

  private View handCardView;

  public IdCardVerificationActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Unlike the other binders, head_iv_back is also stored on the activity, cast to ImageView. A
    // layout whose back header is another widget type makes castView throw here.
    view = finder.findRequiredView(source, R.id.head_iv_back, "field 'head_iv_back' and method 'onClick'");
    target.head_iv_back = finder.castView(view, R.id.head_iv_back, "field 'head_iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The head_right_tv id is stored under the field name mRightBtn. The description text carries
    // that name, so an error message points to the activity field rather than the id.
    view = finder.findRequiredView(source, R.id.head_right_tv, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = finder.castView(view, R.id.head_right_tv, "field 'mRightBtn'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three card images follow the same find, cast, remember and listen steps. If one fails,
    // the images after it get neither a field nor a listener.
    view = finder.findRequiredView(source, R.id.iv_id_card_front, "field 'iv_id_card_front' and method 'onClick'");
    target.iv_id_card_front = finder.castView(view, R.id.iv_id_card_front, "field 'iv_id_card_front'", ImageView.class);
    cardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_id_card_back, "field 'iv_id_card_back' and method 'onClick'");
    target.iv_id_card_back = finder.castView(view, R.id.iv_id_card_back, "field 'iv_id_card_back'", ImageView.class);
    cardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_hand_id_card, "field 'iv_hand_id_card' and method 'onClick'");
    target.iv_hand_id_card = finder.castView(view, R.id.iv_hand_id_card, "field 'iv_hand_id_card'", ImageView.class);
    handCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The activity fields are cleared before the listeners. Both steps only assign null or remove
   * listeners, so neither can fail partway once the guard passes.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_iv_back = null;
    target.mRightBtn = null;
    target.iv_id_card_front = null;
    target.iv_id_card_back = null;
    target.iv_hand_id_card = null;

    // Every private view was assigned when the constructor completed, so each setOnClickListener
    // call here operates on a non-null view.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    cardFrontView.setOnClickListener(null);
    cardFrontView = null;
    cardBackView.setOnClickListener(null);
    cardBackView = null;
    handCardView.setOnClickListener(null);
    handCardView = null;

    this.target = null;
  }
}
