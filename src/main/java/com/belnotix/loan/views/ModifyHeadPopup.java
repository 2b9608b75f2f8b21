/*
 * Full-screen popup that offers two picture sources and a cancel option. Taps on the capture and
 * picture rows go to HeadPickListener without closing the popup, so the listener decides when to
 * close it. Cancel closes it at once, with no animation.
 */
package com.belnotix.loan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;

@SuppressLint("ViewConstructor")
public class ModifyHeadPopup extends PopupWindow implements View.OnClickListener {
    private View view;
    private TextView captureText, pictureText, cancelText;
    private HeadPickListener listener;

    public ModifyHeadPopup(Activity activity, HeadPickListener pickListener) {
        super(activity);
        this.listener = pickListener;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.modify_head_pop, null);
        captureText = (TextView) view.findViewById(R.id.head_capture);
        pictureText = (TextView) view.findViewById(R.id.head_picture);
        cancelText = (TextView) view.findViewById(R.id.pop_caccel);
        captureText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        // A partly transparent black backdrop (alpha 0x66) fills the full-window popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_capture:     //相机捕捉
                listener.onCapture();
                break;
            case R.id.head_picture:     //本地相册
                listener.onPicture();
                break;
            case R.id.pop_caccel:
                // This class does not override dismiss, so this is the same as calling dismiss()
                // and closes the window immediately.
                ModifyHeadPopup.super.dismiss();
                break;
        }
    }

    public interface HeadPickListener {
        void onCapture();

        void onPicture();
    }
}
