/*
 * Layout that records whether the current touch began with a press and saw no movement. Callers
 * poll getClicked after a gesture and call reset to clear it; even one move event clears the flag.
 */
package com.belnotix.loan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    /**
     * True only from a press until any move or until reset.
     */
    private boolean clicked;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        clicked = false;
    }

    public boolean getClicked() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clicked = true;
                break;
            case MotionEvent.ACTION_MOVE:
                clicked = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here, so a move clears the flag.
        return true;
    }
}
