/*
 * Connects an AddSavingCardActivity to its layout. The constructor looks up each view by resource
 * id inside source and writes the typed views into the activity's fields. Clicks on the
 * card-number field, the bank-card row, the next-step button and the back icon all go to the
 * activity's single onClick(View). The unbinder keeps its own references to those four clicked
 * views so that unbind can detach their listeners later. unbind reverses the constructor and may
 * run only once; a second call throws.
 */
package com.belnotix.loan.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/**
 * The generic T lets one unbinder serve the activity or any subclass of it. Because the activity's
 * fields are assigned directly, they must be reachable from this package.
 */
public class AddSavingCardActivityUnbinder<T extends AddSavingCardActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  private View etCardNumView;

  private View rlSelectBankCardView;

  private View btnNextStepView;

  /**
   * Only the back icon is held here and not in the activity, because it is bound for clicks alone.
   */
  private View headIvBackView;

  public AddSavingCardActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", LinearLayout.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_card_issuing_bank = finder.findRequiredViewAsType(source, R.id.tv_card_issuing_bank, "field 'tv_card_issuing_bank'", TextView.class);
    // findRequiredView throws, naming this description, when the id is absent from source. A
    // layout without et_card_num therefore aborts binding instead of leaving a null field.
    View etCardNum = finder.findRequiredView(source, R.id.et_card_num, "field 'et_card_num' and method 'onClick'");
    target.et_card_num = finder.castView(etCardNum, R.id.et_card_num, "field 'et_card_num'", EditText.class);
    etCardNumView = etCardNum;
    // Each listener captures target, so the view holds a path to the activity until unbind removes
    // it. The debouncing base ignores further clicks on any debounced view until a posted runnable
    // resets its shared flag, so a rapid double tap reaches onClick once.
    etCardNumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'tv_head_title'", TextView.class);
    View rlSelectBankCard = finder.findRequiredView(source, R.id.rl_select_bank_card, "field 'rl_select_bank_card' and method 'onClick'");
    target.rl_select_bank_card = finder.castView(rlSelectBankCard, R.id.rl_select_bank_card, "field 'rl_select_bank_card'", RelativeLayout.class);
    rlSelectBankCardView = rlSelectBankCard;
    rlSelectBankCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View btnNextStep = finder.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'onClick'");
    target.btn_next_step = finder.castView(btnNextStep, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
    btnNextStepView = btnNextStep;
    btnNextStepView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    headIvBackView = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    headIvBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // The check runs before anything else, so a second unbind fails fast instead of calling
    // methods on the already-null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullLayout = null;
    target.tv_name = null;
    target.tv_card_issuing_bank = null;
    target.et_card_num = null;
    target.tv_head_title = null;
    target.rl_select_bank_card = null;
    target.btn_next_step = null;

    // Removing the listener, not just nulling the reference, is what cuts the view's link back to
    // the activity.
    etCardNumView.setOnClickListener(null);
    etCardNumView = null;
    rlSelectBankCardView.setOnClickListener(null);
    rlSelectBankCardView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    headIvBackView.setOnClickListener(null);
    headIvBackView = null;

    // Cleared last; this null is the marker that the guard above tests.
    this.target = null;
  }
}
