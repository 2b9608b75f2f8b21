package com.belnotix.loan.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.belnotix.loan.R;

/**
 * 芝麻信用
 * Loads the backend's bigProve/zmxy page (see ProofH5Activity).
 */
public class SesameCreditH5Activity extends ProofH5Activity {

    @BindView(R.id.auth_webview)
    WebView webView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_sesame_credit_h5);
        setTitle("芝麻信用认证");
    }

    @Override
    protected void initData() {
        loadProofPage(webView, "bigProve/zmxy");
    }
}
