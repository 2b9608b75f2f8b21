/*
 * ListView adapter for repayment bills. Each row shows the due date, an amount label, an amount, a
 * days-remaining or days-overdue text and an action button. The bill status picks the label, the
 * button text and the style. Within statuses 1, 2 and 8 the sign of exceeDays picks the amount and
 * the days wording. Amounts are integer totals divided by 100 for display. Tapping the button
 * opens BillDetailsActivity with the row's bill.
 */
package com.belnotix.loan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.mine.BillDetailsActivity;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.util.DateFormats;

import java.util.List;

public class RepaymentAdapter extends BaseAdapter {
    private Context context;
    private List<BillBean> bills;

    public RepaymentAdapter(Activity ctx, List<BillBean> billList) {
        this.context = ctx;
        this.bills = billList;
    }

    @Override
    public int getCount() {
        return bills != null ? bills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only for a null or empty list; an out-of-range position on a non-empty list throws.
        return bills != null && bills.size() > 0 ? bills.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RepaymentViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.repayment_bill_item, null);
            vh = new RepaymentViewHolder(view);
        } else {
            vh = (RepaymentViewHolder) view.getTag();
        }
        // The bill end time goes through Long.valueOf and DateFormats.formatDate, then the due
        // suffix is appended.
        vh.dateView.setText(DateFormats.formatDate(Long.valueOf(bills.get(i).getBillEndTime())) + "日到期");
        // Only statuses 1, 2, 3, 6, 7 and 8 are handled; any other status leaves the row's views
        // as the layout or a previous bind set them.
        switch (bills.get(i).getStatus()) {
            case 1:
                //待还款金额
                vh.payLabelView.setText("待还款金额");
                vh.actionButton.setBackgroundResource(R.drawable.home_repay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color_ff6609));
                // The cast makes the division a float one: a total of 12345 displays as "123.45",
                // and 100 displays as "1.0".
                vh.amountView.setText("" + (float) bills.get(i).getOriginalDueOutTotal() / 100);
                // A negative exceeDays means overdue and is shown as a positive count: -3 gives
                // "逾期3天". Zero keeps the pay-now button, and only a positive value switches it to
                // the bill-details text.
                if (bills.get(i).getExceeDays() < 0) { // 超期
                    vh.actionButton.setText("立即还款");
                    vh.remainDaysView.setText("逾期" + (-bills.get(i).getExceeDays()) + "天");
                } else if (bills.get(i).getExceeDays() == 0) {
                    vh.actionButton.setText("立即还款");
                    vh.remainDaysView.setText("剩余" + (bills.get(i).getExceeDays()) + "天");
                } else if (bills.get(i).getExceeDays() > 0) {
                    vh.actionButton.setText("账单明细");
                    vh.remainDaysView.setText("剩余" + (bills.get(i).getExceeDays()) + "天");
                }
                break;
            case 2:
                //已还款金额
                vh.payLabelView.setText("已还款金额");
                vh.actionButton.setText("账单明细");
                vh.actionButton.setBackgroundResource(R.drawable.home_repay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color_ff6609));
                // Remaining days and the original total are the defaults here; the sign checks
                // below replace them.
                vh.remainDaysView.setText("剩余" + (bills.get(i).getExceeDays()) + "天");
                vh.amountView.setText("" + (float) bills.get(i).getOriginalDueOutTotal() / 100);
                // A positive exceeDays shows the advance total and a negative one shows the
                // overdue total with the overdue wording. Zero sets the original total again.
                if (bills.get(i).getExceeDays() > 0) {
                    vh.amountView.setText("" + (float)bills.get(i).getAdvanceTotal()/ 100);
                } else if (bills.get(i).getExceeDays() < 0 ) {
                    vh.remainDaysView.setText("逾期"+ (-bills.get(i).getExceeDays()) +"天");
                    vh.amountView.setText("" + (float)bills.get(i).getOverDueTotal() / 100);
                } else if (bills.get(i).getExceeDays() == 0 ) {
                    vh.amountView.setText("" + (float) bills.get(i).getOriginalDueOutTotal() / 100);

                }
                break;
            //已逾期
            case 3:
                //待还款金额
                vh.payLabelView.setText("待还款金额");
                vh.actionButton.setText("立即还款");
                vh.actionButton.setBackgroundResource(R.drawable.home_repay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color_ff6609));
                // exceeDays is negated, so a value of -5 is shown as 5 overdue days.
                vh.remainDaysView.setText("逾期"+ (-bills.get(i).getExceeDays()) +"天");
                vh.amountView.setText("" + (float) bills.get(i).getOverDueTotal() / 100);
                break;
            case 6:
                //待还款金额
                vh.payLabelView.setText("待还款金额");
                vh.actionButton.setText("立即还款");
                vh.actionButton.setBackgroundResource(R.drawable.home_repay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color_ff6609));
                // Status 6 shows the overdue total together with the remaining-days wording.
                vh.remainDaysView.setText("剩余"+ (bills.get(i).getExceeDays()) +"天");
                vh.amountView.setText("" + (float) bills.get(i).getOverDueTotal() / 100);
                break;
            // Statuses 7 and 8 use the greyed button background and grey text colour and do not
            // set the days text.
            case 7:
                vh.payLabelView.setText("已还款金额");
                vh.actionButton.setText("账单明细");
                vh.actionButton.setBackgroundResource(R.drawable.home_unrepay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color999999));
                vh.amountView.setText("" + (float) bills.get(i).getAdvanceTotal() / 100);
                break;
            case 8:
                //已还款金额
                vh.payLabelView.setText("已还款金额");
                vh.actionButton.setText("账单明细");
                vh.actionButton.setBackgroundResource(R.drawable.home_unrepay_btn);
                vh.actionButton.setTextColor(context.getResources().getColor(R.color.color999999));
                // The amount follows the same exceeDays sign rule as status 2.
                if (bills.get(i).getExceeDays() > 0) {
                    vh.amountView.setText("" + (float) bills.get(i).getAdvanceTotal() / 100);
                } else if (bills.get(i).getExceeDays() < 0 ) {
                    vh.amountView.setText("" + (float)bills.get(i).getOverDueTotal() / 100);
                } else if (bills.get(i).getExceeDays() == 0 ) {
                    vh.amountView.setText("" + (float) bills.get(i).getOriginalDueOutTotal() / 100);

                }
                break;
        }
        // Every status opens the same details screen. BillBean must be Serializable for this extra.
        // The handler is replaced on each bind, so it always passes the bill at the current
        // position.
        vh.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BillDetailsActivity.class);
                intent.putExtra("billBean", bills.get(i));
                context.startActivity(intent);

            }
        });
        return view;
    }

    class RepaymentViewHolder {
        private TextView amountView;
        private TextView dateView;
        private TextView remainDaysView;
        private TextView payLabelView;
        private Button actionButton;

        public RepaymentViewHolder(View rootView) {
            amountView = (TextView) rootView.findViewById(R.id.item_repayment_num);
            dateView = (TextView) rootView.findViewById(R.id.item_repayment_date);
            actionButton = (Button) rootView.findViewById(R.id.item_repayment_btn);
            remainDaysView = (TextView) rootView.findViewById(R.id.tv_remain_repayment_date);
            payLabelView = (TextView) rootView.findViewById(R.id.tv_pay_count_str);
            rootView.setTag(this);
        }

    }
}
