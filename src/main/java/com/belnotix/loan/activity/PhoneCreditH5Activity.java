/*
 * Mobile-operator proof screen: it sets its own layout and title, then hands its bound WebView and
 * the mobile path to the shared proof-page loader.
 */
package com.belnotix.loan.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.belnotix.loan.R;

/**
 * 运营商认证
 * Loads the backend's bigProve/mobile page (see ProofH5Activity).
 */
public class PhoneCreditH5Activity extends ProofH5Activity {

    @BindView(R.id.webview_sign)
    WebView mWebView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_phone_credit_h5);
        setTitle("手机运营商认证");
    }

    @Override
    protected void initData() {
        loadProofPage(mWebView, "bigProve/mobile");
    }
}
