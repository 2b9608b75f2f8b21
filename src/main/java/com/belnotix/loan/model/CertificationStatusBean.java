/*
 * Pairs a certification status code with the three views that show one certification item: its
 * status text, its arrow icon and its row layout. Unlike the other beans here, it holds live views
 * and is not Serializable.
 */
package com.belnotix.loan.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 认证状态
 */
public class CertificationStatusBean {
    /**
     * Only stored and returned; nothing here maps the code to text or to an icon.
     */
    private int status;

    private TextView tv;

    private ImageView iv;

    private RelativeLayout rl;

    public TextView getStatusView() {
        return tv;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setArrowView(ImageView iv) {
        this.iv = iv;
    }

    public void setItemLayout(RelativeLayout rl) {
        this.rl = rl;
    }

    public void setStatusView(TextView tv) {
        this.tv = tv;
    }

    public int getStatus() {

        return status;
    }

    public ImageView getArrowView() {
        return iv;
    }

    public RelativeLayout getItemLayout() {
        return rl;
    }

    /**
     * Prints each view through the view's own toString, not its displayed content.
     */
    @Override
    public String toString() {
        return "CertificationStatusBean{" +
                "tv=" + tv +
                ", status=" + status +
                ", iv=" + iv +
                ", rl=" + rl +
                '}';
    }
}
