/*
 * Non-cancelable, indeterminate progress dialog that replaces ProgressDialog's standard look with
 * a custom layout holding an animated image and a text message. Each show inflates that layout and
 * starts the image's frame animation. dismiss hides the dialog and then stops the animation.
 */
package com.belnotix.loan.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.loan.R;

public class LoadingDialog extends ProgressDialog {

    private ImageView imageView;
    private Context context;
    private String message = "";
    public LoadingDialog(Context context) {
        super(context,R.style.MyDialog);
        this.context = context;
        setIndeterminate(true);
        setCancelable(false);
    }

    /**
     * The text is read only when show runs, so it must be set beforehand; changing it while the
     * dialog is visible has no effect.
     */
    public void setLoadingText(String text){
        this.message = text;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // imageView is assigned only in show, so dismiss must follow a show call.
        AnimationDrawable animaition = (AnimationDrawable)imageView.getDrawable();
        animaition.stop();
    }

    @Override
    public void show() {
        super.show();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_dialog,null);
        setContentView(layout);
        imageView = (ImageView) layout.findViewById(R.id.loading_dialog_imag);
        AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
        animationDrawable.start();
        TextView textView = (TextView) layout.findViewById(R.id.loading_dialog_text);
        textView.setText(message);
    }
}
