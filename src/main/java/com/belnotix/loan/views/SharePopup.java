/*
 * Full-screen share sheet with four share targets and a cancel button, all routed through onClick.
 * Taps on a share target go to a ShareListener and leave the popup open; only cancel closes it.
 * Showing and closing are animated on fullLayout: the slide-in starts before the window is shown,
 * and dismiss plays the slide-out and removes the window only after it ends.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;

@SuppressLint("ViewConstructor")
public class SharePopup extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private Activity activity;
    private LinearLayout fullLayout;
    private ImageView wxFriendIcon,friendCircleIcon,qqIcon,qqZoneIcon;
    private TextView cancelText;
    private ShareListener listener;

    public SharePopup(Activity activity,ShareListener pickListener) {
        super(activity);
        this.listener = pickListener;
        this.activity = activity;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.share_pop_window, null);
        wxFriendIcon = (ImageView) contentView.findViewById(R.id.share_wx_friend);
        friendCircleIcon = (ImageView) contentView.findViewById(R.id.share_friend_world);
        fullLayout = (LinearLayout) contentView.findViewById(R.id.full_layout);
        qqIcon = (ImageView) contentView.findViewById(R.id.share_qq_icon);
        qqZoneIcon = (ImageView) contentView.findViewById(R.id.share_qq_space);
        cancelText = (TextView) contentView.findViewById(R.id.pop_caccel);
        wxFriendIcon.setOnClickListener(this);
        friendCircleIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        qqZoneIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        // A partly transparent black backdrop (alpha 0x66) covers the whole window behind the
        // sheet.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    public interface ShareListener{
        void onWxFriend();
        void onFriendCircle();
        void onQq();
        void onQqZone();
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
                fullLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        SharePopup.super.dismiss();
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
        // Each id maps to one listener method. listener is used without a null check, so the
        // constructor must receive a listener.
        switch (v.getId()){
            case R.id.pop_caccel:
                dismiss();
                break;
            case R.id.share_friend_world:
                listener.onFriendCircle();
                break;
            case R.id.share_wx_friend:
                listener.onWxFriend();
                break;
            case R.id.share_qq_icon:
                listener.onQq();
                break;
            case R.id.share_qq_space:
                listener.onQqZone();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animation is started before the window is attached; it begins when fullLayout first
        // draws.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        fullLayout.startAnimation(animation);
        super.showAtLocation(parent, gravity, x, y);
    }
}
