/*
 * Full-screen dimmed popup that asks for either an image captcha or an SMS code, chosen once at
 * construction. The mode flag decides which input row is shown and which field the confirm button
 * reads. A non-empty entry is handed to the caller's listener; an empty one only shows a toast.
 */
package com.belnotix.loan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotix.loan.R;
import com.belnotix.loan.net.ImageLoader;
import com.belnotix.loan.util.StringUtils;

@SuppressLint("ViewConstructor")
public class CaptchaPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private LinearLayout picLayout;
    private ImageView picImage;
    private EditText picInput;
    private EditText codeInput;
    private TextView closeButton;
    private TextView sureButton;

    private Activity activity;
    private OnCaptchaConfirmListener listener;

    /**
     * Fixed at construction; picks both the visible row and the field read on confirm.
     */
    private boolean picMode;

    public CaptchaPopupWindow(Activity context, boolean isPicMode, String url, OnCaptchaConfirmListener sureListener) {
        super(context);

        listener = sureListener;
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.code_pic_pop, null);
        picLayout = (LinearLayout) contentView.findViewById(R.id.pop_pic_layout);
        picImage = (ImageView) contentView.findViewById(R.id.pop_auth_pic);
        picInput = (EditText) contentView.findViewById(R.id.pop_pic_input);
        codeInput = (EditText) contentView.findViewById(R.id.pop_code_input);
        closeButton = (TextView) contentView.findViewById(R.id.pop_close);
        sureButton = (TextView) contentView.findViewById(R.id.pop_sure);

        picMode = isPicMode;

        //显示图片验证码或者短信验证码  隐藏另一种
        if (picMode) {
            picLayout.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.GONE);
            //加载图形验证码图片
            ImageLoader.loadImage(context, url, picImage);
        } else {
            picLayout.setVisibility(View.GONE);
            codeInput.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // setSoftInputMode stores the whole mode value, so the next call replaces this one and
        // only ADJUST_NOTHING takes effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.setContentView(contentView);
        // Matching the parent in both directions lets the translucent background cover the whole
        // screen behind the dialog content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText fields can receive keyboard input inside the popup.
        this.setFocusable(true);

        // ARGB colour: partly transparent black used as the dimming backdrop.
        ColorDrawable bgDrawable = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(bgDrawable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_close:
                this.dismiss();
                break;
            case R.id.pop_sure:
                //检查图形验证码或者短信验证码是否为空   并调用传入的监听器方法
                String vcode;
                // Reads only the field that matches the mode, so text typed in the hidden field is
                // ignored.
                if (picMode) vcode = picInput.getText().toString();
                else vcode = codeInput.getText().toString();

                // Empty input stops here: the popup stays open and the listener is not called.
                if (StringUtils.isEmpty(vcode)) {
                    Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The popup is not dismissed here, so it stays visible after confirming unless the
                // listener closes it.
                listener.onConfirm(vcode);
                break;
        }
    }

    public interface OnCaptchaConfirmListener {
        void onConfirm(String code);
    }
}
