/*
 * EditText that shows a clear icon in its right compound-drawable slot while it holds text and
 * empties itself when a press lands in that right-hand area. The icon comes from a styled
 * attribute or a default resource, and a text watcher keeps its visibility in step with every
 * edit.
 */
package com.belnotix.loan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belnotix.loan.R;

public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // Falls back to the bundled default icon when the layout sets no clearIcon attribute or no
        // attributes at all.
        int iconId = array.getResourceId(R.styleable.ClearEditText_clearIcon, R.mipmap.delate);
        clearIcon = getResources().getDrawable(iconId);
        // Run once here so text already set through XML shows the icon before any edit happens.
        updateClearIcon();
        array.recycle();

        this.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    /**
     * Swaps only the right slot and keeps the left, top and bottom drawables, so callers may set
     * their own compound drawables alongside the icon.
     */
    public void updateClearIcon() {
        Drawable[] drawables = this.getCompoundDrawables();

        // 设置清除按钮的显示和隐藏
        if (length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], clearIcon, drawables[3]);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();

            // 判断触摸点是否在水平范围内
            boolean isInnerWidth = x >= (this.getWidth() - this.getCompoundPaddingRight()) &&
                    x < (this.getWidth());

            if (isInnerWidth) {
                // Clearing fires afterTextChanged, which removes the icon again.
                this.setText("");
            }
        }

        // The press still reaches EditText so focus and cursor placement behave as usual.
        return super.onTouchEvent(event);
    }

    public void setIconClear(@DrawableRes int drawableId) {
        clearIcon = getResources().getDrawable(drawableId);
        updateClearIcon();
    }
}
