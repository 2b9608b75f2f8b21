/*
 * Full-screen picker that shows strings as tappable rows and reports the chosen string to a
 * StringSelectListener. The constructor builds the popup with no rows, and setItems fills
 * itemsLayout with one inflated row per string. Row taps leave the popup open, while cancel goes
 * through the animated dismiss. showAtLocation starts the slide-in before attaching the window,
 * and dismiss removes the window only after the slide-out ends.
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
public class SingleSelectPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView cancelText;

    private Activity activity;
    private StringSelectListener listener;
    private LinearLayout fullLayout;
    private LinearLayout itemsLayout;
    private String[] items;

    public SingleSelectPopup(Activity activity, StringSelectListener pickListener) {
        super(activity);
        this.activity = activity;
        this.listener = pickListener;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.more_select_pop, null);
        itemsLayout = (LinearLayout) contentView.findViewById(R.id.pop_add_layout);
        fullLayout = (LinearLayout) contentView.findViewById(R.id.full_layout);

        cancelText = (TextView) contentView.findViewById(R.id.pop_caccel);
        cancelText.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    /**
     * A null or empty array is ignored, leaving the current rows and items unchanged. Otherwise
     * the old rows are removed and rebuilt. For example, {"A","B","C"} gives three rows, with the
     * divider hidden only on the row at index 2.
     */
    public void setItems(String[] items) {
        if (items != null && items.length > 0) {
            this.items = items;
            itemsLayout.removeAllViews();
            int length = this.items.length;
            for (int i = 0; i < length; i++) {
                View addView = LayoutInflater.from(activity).inflate(R.layout.more_select_pop_item, null);
                TextView addText = (TextView) addView.findViewById(R.id.pop_item_content);
                addText.setText(this.items[i]);
                // The loop index is copied into a final local so the anonymous listener can
                // capture it.
                final int index = i;
                addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The string is looked up in the current items array when the row is
                        // tapped, not captured when the row is built.
                        listener.onItemSelected(SingleSelectPopup.this.items[index]);
                    }
                });
                if (i == length - 1) {
                    // INVISIBLE hides the last row's divider while keeping its space.
                    addView.findViewById(R.id.pop_item_line).setVisibility(View.INVISIBLE);
                }
                itemsLayout.addView(addView);
            }
        }
    }

    public interface StringSelectListener {
        void onItemSelected(String item);
    }

    @Override
    public void dismiss() {
        // The slide-out plays first, and PopupWindow's own dismiss is posted once it ends, so it
        // runs outside the animation callback.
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
                        SingleSelectPopup.super.dismiss();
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
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animation is set before the window is attached and begins when fullLayout first
        // draws.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        fullLayout.startAnimation(animation);
        super.showAtLocation(parent, gravity, x, y);
    }
}
