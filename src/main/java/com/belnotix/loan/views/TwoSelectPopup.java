/*
 * Full-screen popup with two choices labelled by the caller and a cancel entry. The labels are set
 * once in the constructor. Taps on either choice go to TwoSelectListener.onUp or onDown and leave
 * the popup open, while cancel triggers the animated dismiss. dismiss slides fullLayout out and
 * removes the window only after that animation ends. showAtLocation attaches the window first and
 * then slides fullLayout in.
 */
package com.belnotix.loan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;

@SuppressLint("ViewConstructor")
public class TwoSelectPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView upText, downText, cancelText;
    private Activity activity;
    private LinearLayout fullLayout;

    private TwoSelectListener listener;

    /**
     * up labels the pop_up row and down labels the pop_down row; a null label shows as empty text.
     */
    public TwoSelectPopup(Activity activity, String up, String down, TwoSelectListener pickListener) {
        super(activity);
        this.listener = pickListener;
        this.activity = activity;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.two_select_pop, null);
        upText = (TextView) contentView.findViewById(R.id.pop_up);
        downText = (TextView) contentView.findViewById(R.id.pop_down);
        cancelText = (TextView) contentView.findViewById(R.id.pop_caccel);
        fullLayout = (LinearLayout) contentView.findViewById(R.id.full_layout);

        upText.setText(up);
        downText.setText(down);
        upText.setOnClickListener(this);
        downText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        // A partly transparent black backdrop (alpha 0x66) fills the full-window popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    public interface TwoSelectListener {
        void onUp();
        void onDown();
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers PopupWindow's own dismiss until after the animation callback has
                // returned, so the slide-out completes before the window is removed.
                fullLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        TwoSelectPopup.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fullLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_caccel:
                dismiss();
                break;
            case R.id.pop_up:
                listener.onUp();
                break;
            case R.id.pop_down:
                listener.onDown();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is attached first, so the slide-in runs on a view that is already showing.
        super.showAtLocation(parent, gravity, x, y);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        fullLayout.startAnimation(animation);
    }
}
