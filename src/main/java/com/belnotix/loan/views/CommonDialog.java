/*
 * Builds and shows several kinds of modal dialog, each hosted in a CommonDialog with the
 * R.style.dialog theme. Every nested builder follows the same order: construct it with a Context,
 * call createView to inflate its layout and find its views, set any text, data and listener, then
 * call buildAndShow. buildAndShow creates a new CommonDialog, sets the inflated view as its
 * content and shows it. Button taps come back to the builder's onClick, which hands the dialog to
 * an UpdateClickListener or ConfirmClickListener, so the caller decides whether to close it.
 * OneButtonDialogBuilder is the exception: it closes its own dialog.
 */
package com.belnotix.loan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.model.RateBean;

/**
 * A Dialog that only fixes the theme; each buildAndShow call below creates a new one of these.
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Dialog with a close icon and an update button, both routed to UpdateClickListener.
     * createView must run before buildAndShow, because buildAndShow attaches click handlers to the
     * views that createView looks up.
     */
    public static class UpdateDialogBuilder implements View.OnClickListener{
        private TextView titleText,contentOne,contentTwo;
        private ImageView cancelImage;
        private Button updateButton;
        private UpdateClickListener listener;
        private CommonDialog dialog;
        private View view;
        private Context context;

        public UpdateDialogBuilder(Context context) {
            this.context = context;
        }

        public UpdateDialogBuilder createView(){
            // The layout is inflated with no parent, so it is attached only when buildAndShow
            // passes it to setContentView.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_update_detail, null);
            titleText = (TextView) view.findViewById(R.id.tv_update_title);
            contentOne = (TextView) view.findViewById(R.id.tv_update_content_one);
            contentTwo = (TextView) view.findViewById(R.id.tv_update_content_two);
            cancelImage = (ImageView) view.findViewById(R.id.iv_cancel);
            updateButton = (Button) view.findViewById(R.id.btn_update);
            return this;
        }

        public UpdateDialogBuilder setListener(UpdateClickListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Each call stores its new dialog in the dialog field, so onClick reports the dialog from
         * the latest call.
         */
        public CommonDialog buildAndShow(){
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            // Handlers are attached here rather than in createView, so taps are handled only once
            // the dialog has been built.
            cancelImage.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id. setListener must have been called before the user taps,
            // because listener is called without a null check.
            switch (v.getId()){
                case R.id.iv_cancel:
                    listener.onCancel(dialog,v);
                    break;
                case R.id.btn_update:
                    listener.onUpdate(dialog,v);
                    break;

            }
        }
    }

    /**
     * Single-button notice dialog. Title and content are held as strings and copied into the
     * TextViews only in buildAndShow, so setTitle and setContent may be called before or after
     * createView but must come before buildAndShow.
     */
    public static class PromptDialogBuilder implements View.OnClickListener{
        private TextView titleView,contentView;
        private Button sureButton;
        private ConfirmClickListener listener;
        private CommonDialog dialog;
        private View view;
        private Context context;

        private String title,content;

        public PromptDialogBuilder(Context context) {
            this.context = context;
        }

        public PromptDialogBuilder createView(){
            // Unlike UpdateDialogBuilder, this builder wires the confirm button's handler as soon
            // as the layout is inflated.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ordinary_prompt, null);
            titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
            contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
            sureButton = (Button) view.findViewById(R.id.btn_dialog_sure);
            sureButton.setOnClickListener(this);
            this.view = view;
            return this;
        }


        public PromptDialogBuilder setTitle(String title){
            this.title = title;
            return this;
        }

        public PromptDialogBuilder setListener(ConfirmClickListener listener){
            this.listener = listener;
            return this;
        }

        public PromptDialogBuilder setContent(String content){
            this.content = content;
            return this;
        }
        public CommonDialog buildAndShow(){
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            // A null title or content becomes empty text, since TextView treats null text as
            // empty.
            titleView.setText(title);
            contentView.setText(content);

            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_dialog_sure:
                    // Only the confirm button is handled. The dialog is passed on so the listener
                    // can dismiss it.
                    listener.onConfirm(dialog);
                    break;
            }
        }
    }

    /**
     * Dialog whose text comes entirely from its layout; only the confirm button is wired, and taps
     * go to ConfirmClickListener.
     */
    public static class ChargesDialogBuilder implements View.OnClickListener{
        private Button sureButton;
        private ConfirmClickListener listener;
        private CommonDialog dialog;
        private View view;
        private Context context;

        public ChargesDialogBuilder(Context context) {
            this.context = context;
        }

        public ChargesDialogBuilder createView(){
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_charges, null);
            sureButton = (Button) view.findViewById(R.id.btn_dialog_sure);
            sureButton.setOnClickListener(this);
            this.view = view;
            return this;
        }


        public ChargesDialogBuilder setListener(ConfirmClickListener listener){
            this.listener = listener;
            return this;
        }

        public CommonDialog buildAndShow(){
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_dialog_sure:
                    listener.onConfirm(dialog);
                    break;
            }
        }
    }

    /**
     * Fee breakdown dialog filled from a RateBean. setFeeDetail must be called before
     * buildAndShow, which reads every amount from it.
     */
    public static class ExpenseDialogBuilder implements View.OnClickListener{
        private TextView operatingFeeText,interestFeeText,serviceFeeText,comprehensiveFeeText,overdueText,overdueFeeText;
        private RelativeLayout overdueLayout;
        private Button sureButton;
        private ConfirmClickListener listener;
        private CommonDialog dialog;
        private View view;
        private RateBean feeDetail;
        private Context context;

        public ExpenseDialogBuilder(Context context) {
            this.context = context;
        }

        public ExpenseDialogBuilder createView(){
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_expense_details, null);
            operatingFeeText = (TextView) view.findViewById(R.id.tv_platform_operating_expense);
            interestFeeText = (TextView) view.findViewById(R.id.tv_lender_interest_fee);
            serviceFeeText = (TextView) view.findViewById(R.id.tv_qitafuwu_fee);
            comprehensiveFeeText = (TextView) view.findViewById(R.id.tv_comprehensive_interest_fee);
            overdueLayout = (RelativeLayout) view.findViewById(R.id.rl_yuqi_weiyue);
            overdueText = (TextView) view.findViewById(R.id.tv_yuqi_weiyue);
            overdueFeeText = (TextView) view.findViewById(R.id.tv_yuqi_weiyue_fee);

            sureButton = (Button) view.findViewById(R.id.btn_dialog_sure);
            sureButton.setOnClickListener(this);
            this.view = view;
            return this;
        }

        public ExpenseDialogBuilder setFeeDetail(RateBean feeDetail){
            this.feeDetail = feeDetail;
            return this;
        }

        public ExpenseDialogBuilder setListener(ConfirmClickListener listener){
            this.listener = listener;
            return this;
        }

        public CommonDialog buildAndShow(){
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            // Each amount is divided by 100f before the 元 suffix is added. A raw 1234 shows as
            // 12.34元, and 1200 shows as 12.0元 because float-to-string conversion keeps the decimal
            // part.
            operatingFeeText.setText(feeDetail.getDunJaoFee()/100f +"元");      //平台统筹费
            interestFeeText.setText(feeDetail.getDueoutInterest()/100f+"元");   //借款服务费
            serviceFeeText.setText(feeDetail.getDueoutFee()/100f+"元");         //其他服务费
            // The sign of getExceedDays picks the case. Zero hides the extra row and shows the
            // original total. A negative value shows the overdue charge and the overdue total. A
            // positive value shows the early-repayment penalty and the advance total. Both extra
            // charges reuse the same row; only its label changes.
            if (feeDetail.getExceedDays() == 0){            //刚好准时还款
                // GONE also removes the row's space, so the dialog shrinks instead of leaving a
                // gap.
                overdueLayout.setVisibility(View.GONE);
                comprehensiveFeeText.setText(feeDetail.getOriginalTotalFee()/100f+"元");
            }else if (feeDetail.getExceedDays() < 0){       //逾期还款
                overdueLayout.setVisibility(View.VISIBLE);
                overdueText.setText("逾期费");
                overdueFeeText.setText(feeDetail.getOverDueInterest()/100f+"元");       //逾期服务费
                comprehensiveFeeText.setText(feeDetail.getOverDueTotalFee()/100f+"元"); //综合费用
            }else if(feeDetail.getExceedDays() > 0){        //提前还款
                overdueLayout.setVisibility(View.VISIBLE);
                overdueText.setText("提前还款违约金");
                overdueFeeText.setText(feeDetail.getAdvanceInterest()/100f+"元");       //提前还款违约金
                comprehensiveFeeText.setText(feeDetail.getAdvanceTotalFee()/100f+"元"); //综合费用
            }
            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_dialog_sure:
                    listener.onConfirm(dialog);
                    break;
            }
        }
    }

    /**
     * Two-choice dialog that uses UpdateClickListener: the cancel text maps to onCancel and the
     * sure text to onUpdate. The text setters look their views up in the inflated layout, so
     * createView must come first. setCancelText and setSureText must both be called before
     * buildAndShow, because buildAndShow attaches handlers to the views they assign.
     */
    public static class ConfirmDialogBuilder implements View.OnClickListener {
        private View view;
        private CommonDialog dialog;
        private TextView cancelText;
        private TextView sureText;
        private Context context;
        private UpdateClickListener listener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }
        public ConfirmDialogBuilder createView() {
            view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
            return this;
        }
        public ConfirmDialogBuilder setListener(UpdateClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialogBuilder setContent(String text) {
            // Writes straight into the view, so its order relative to buildAndShow does not matter
            // as long as createView has run.
            TextView textView = (TextView) view.findViewById(R.id.my_dialog_content);
            textView.setText(text);
            return this;
        }
        public ConfirmDialogBuilder setCancelText(String text) {
            cancelText = (TextView) view.findViewById(R.id.my_dialog_caccel);
            cancelText.setText(text);
            return this;
        }

        public CommonDialog buildAndShow() {
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            cancelText.setOnClickListener(this);
            sureText.setOnClickListener(this);
            dialog.show();
            return dialog;
        }

        public ConfirmDialogBuilder setSureText(String text) {
            sureText = (TextView) view.findViewById(R.id.my_dialog_sure);
            sureText.setText(text);
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_dialog_caccel:
                    listener.onCancel(dialog, v);
                    break;
                case R.id.my_dialog_sure:
                    listener.onUpdate(dialog, v);
                    break;

            }

        }
    }
    /**
     * Message dialog that needs no listener, because its single button dismisses the dialog
     * itself.
     */
    public static class OneButtonDialogBuilder implements View.OnClickListener{
        private View view;
        private CommonDialog dialog;
        private TextView contentText,sureText;
        private Context context;
        private String message;

        public OneButtonDialogBuilder(Context context) {
            this.context = context;
        }

        public OneButtonDialogBuilder createView() {
            view = LayoutInflater.from(context).inflate(R.layout.my_dialog_one_button, null);
            contentText = (TextView) view.findViewById(R.id.my_dialog_content);
            sureText = (TextView) view.findViewById(R.id.my_dialog_sure);
            return this;
        }

        public OneButtonDialogBuilder setMessage(String message){
            this.message = message;
            return this;
        }

        public CommonDialog buildAndShow() {
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            sureText.setOnClickListener(this);
            // The message is applied only here, so setMessage must be called before buildAndShow.
            contentText.setText(message);
            dialog.show();
            return dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_dialog_sure:
                    // Closes the dialog directly; there is no callback, so the caller is not told
                    // when the message was acknowledged.
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Used by both UpdateDialogBuilder and ConfirmDialogBuilder, which pass the tapped view along
     * with the dialog. Neither builder dismisses the dialog, so implementations must call dismiss
     * when they want it closed.
     */
    public interface UpdateClickListener{
        void onUpdate(CommonDialog dialog,View view);
        void onCancel(CommonDialog dialog,View view);
    }

    /**
     * Used by the prompt, charges and expense builders. The implementation is responsible for
     * dismissing the dialog it receives.
     */
    public interface ConfirmClickListener{
        void onConfirm(CommonDialog dialog);
    }
}
