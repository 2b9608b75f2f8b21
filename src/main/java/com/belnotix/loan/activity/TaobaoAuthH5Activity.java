/*
 * Taobao verification screen: sets its layout and title, then passes the layout's bound WebView
 * and the bigProve/taobao path to ProofH5Activity's loadProofPage, which opens the page.
 */
package com.belnotix.loan.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.belnotix.loan.R;

/**
 * 淘宝认证
 * Loads the backend's bigProve/taobao page (see ProofH5Activity).
 */
public class TaobaoAuthH5Activity extends ProofH5Activity {

    @BindView(R.id.taobao_webview)
    WebView mWebView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_taobao_auth_h5);
        setTitle("淘宝认证");
    }

    @Override
    protected void initData() {
        loadProofPage(mWebView, "bigProve/taobao");
    }
}
