/*
 * Binds a CreditLimitActivity to its layout. Five status rows each supply a status TextView, an
 * arrow ImageView and a clickable RelativeLayout, and all of these are stored on the activity. A
 * cash Button and the back header are clickable as well. All seven click sources call the same
 * onClick, and private View fields keep each one so that unbind can detach it. After unbind the
 * binder cannot be reused, because a second call throws.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class CreditLimitActivityUnbinder<T extends CreditLimitActivity> implements Unbinder {
  protected T target;

  /**
   * Seven views get listeners. Six of them are also activity fields, but backView is reachable
   * only through this binder, so unbind depends on these private copies.
   */
  private View personInfoView;

  private View cashView;

  private View sesameCreditView;

  private View eCertificationView;

  private View phoneConfirmView;

  private View cardConfirmView;

  private View backView;

  public CreditLimitActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This lookup uses full_layout, unlike the credit-auth binder's full_layou. Each binder must
    // match the ids of its own layout exactly.
    target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", LinearLayout.class);
    target.tv_cash_account = finder.findRequiredViewAsType(source, R.id.tv_cash_account, "field 'tv_cash_account'", TextView.class);
    target.tv_base_info_status = finder.findRequiredViewAsType(source, R.id.tv_base_info_status, "field 'tv_base_info_status'", TextView.class);
    target.iv_mine_person_info_arrow = finder.findRequiredViewAsType(source, R.id.iv_mine_person_info_arrow, "field 'iv_mine_person_info_arrow'", ImageView.class);
    // Every row follows the same three steps. First the view is found as required, then cast to
    // RelativeLayout under the field's own description, then remembered for unbind. A missing id
    // and a wrong type each throw with a message that names this field.
    view = finder.findRequiredView(source, R.id.rl_mine_person_info, "field 'rl_mine_person_info' and method 'onClick'");
    // The cast result and personInfoView are the same object. The field is typed for the
    // activity's use, and the private copy exists only so the listener can be removed later.
    target.rl_mine_person_info = finder.castView(view, R.id.rl_mine_person_info, "field 'rl_mine_person_info'", RelativeLayout.class);
    personInfoView = view;
    // Each listener forwards the clicked View unchanged, so onClick sees rl_mine_person_info
    // itself and can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_zmrz_status = finder.findRequiredViewAsType(source, R.id.tv_zmrz_status, "field 'tv_zmrz_status'", TextView.class);
    target.iv_mine_sesame_credit_arrow = finder.findRequiredViewAsType(source, R.id.iv_mine_sesame_credit_arrow, "field 'iv_mine_sesame_credit_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_mine_sesame_credit, "field 'rl_mine_sesame_credit' and method 'onClick'");
    target.rl_mine_sesame_credit = finder.castView(view, R.id.rl_mine_sesame_credit, "field 'rl_mine_sesame_credit'", RelativeLayout.class);
    sesameCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_e_bussiness_status = finder.findRequiredViewAsType(source, R.id.tv_e_bussiness_status, "field 'tv_e_bussiness_status'", TextView.class);
    target.iv_mine_e_certification_arrow = finder.findRequiredViewAsType(source, R.id.iv_mine_e_certification_arrow, "field 'iv_mine_e_certification_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_mine_e_certification, "field 'rl_mine_e_certification' and method 'onClick'");
    target.rl_mine_e_certification = finder.castView(view, R.id.rl_mine_e_certification, "field 'rl_mine_e_certification'", RelativeLayout.class);
    eCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_phone_status = finder.findRequiredViewAsType(source, R.id.tv_phone_status, "field 'tv_phone_status'", TextView.class);
    target.iv_mine_phone_num_confirm_arrow = finder.findRequiredViewAsType(source, R.id.iv_mine_phone_num_confirm_arrow, "field 'iv_mine_phone_num_confirm_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_mine_phone_num_confirm, "field 'rl_mine_phone_num_confirm' and method 'onClick'");
    target.rl_mine_phone_num_confirm = finder.castView(view, R.id.rl_mine_phone_num_confirm, "field 'rl_mine_phone_num_confirm'", RelativeLayout.class);
    phoneConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_id_card_status = finder.findRequiredViewAsType(source, R.id.tv_id_card_status, "field 'tv_id_card_status'", TextView.class);
    target.iv_mine_card_confirm_arrow = finder.findRequiredViewAsType(source, R.id.iv_mine_card_confirm_arrow, "field 'iv_mine_card_confirm_arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_mine_card_confirm, "field 'rl_mine_card_confirm' and method 'onClick'");
    target.rl_mine_card_confirm = finder.castView(view, R.id.rl_mine_card_confirm, "field 'rl_mine_card_confirm'", RelativeLayout.class);
    cardConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cash button is bound last among the activity fields. If any earlier row throws,
    // credit_limit_cash stays unset and no listener is attached to it.
    view = finder.findRequiredView(source, R.id.credit_limit_cash, "field 'credit_limit_cash' and method 'onClick'");
    target.credit_limit_cash = finder.castView(view, R.id.credit_limit_cash, "field 'credit_limit_cash'", Button.class);
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back header is the only click source here that has no activity field.
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The fields are nulled in declaration order, and then the seven listeners are removed. Nothing
   * in between can fail, because every private View was assigned once the constructor completed.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullLayout = null;
    target.tv_cash_account = null;
    target.tv_base_info_status = null;
    target.iv_mine_person_info_arrow = null;
    target.rl_mine_person_info = null;
    target.tv_zmrz_status = null;
    target.iv_mine_sesame_credit_arrow = null;
    target.rl_mine_sesame_credit = null;
    target.tv_e_bussiness_status = null;
    target.iv_mine_e_certification_arrow = null;
    target.rl_mine_e_certification = null;
    target.tv_phone_status = null;
    target.iv_mine_phone_num_confirm_arrow = null;
    target.rl_mine_phone_num_confirm = null;
    target.tv_id_card_status = null;
    target.iv_mine_card_confirm_arrow = null;
    target.rl_mine_card_confirm = null;
    target.credit_limit_cash = null;

    // A listener set to null removes the anonymous DebouncingOnClickListener, and with it the
    // captured reference to the activity.
    personInfoView.setOnClickListener(null);
    personInfoView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    sesameCreditView.setOnClickListener(null);
    sesameCreditView = null;
    eCertificationView.setOnClickListener(null);
    eCertificationView = null;
    phoneConfirmView.setOnClickListener(null);
    phoneConfirmView = null;
    cardConfirmView.setOnClickListener(null);
    cardConfirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Nulling target last is what makes a second unbind fail the check above.
    this.target = null;
  }
}
