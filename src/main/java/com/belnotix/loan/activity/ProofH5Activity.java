package com.belnotix.loan.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiConfig;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the H5 proof screens (Sesame credit, Taobao, mobile operator): shows the backend's
 * bigProve/&lt;proof&gt; page, signed in with the stored token. The page ends on a
 * ".../result?code=..." redirect: code 200 closes the screen, and the caller re-reads user/status in
 * onResume. Any other code shows the page's msg. The back button closes the screen.
 */
public abstract class ProofH5Activity extends BaseActivity {

    /**
     * Sent with every page load, so the backend knows the user on each page of the flow.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void initViews() {
    }

    protected void loadProofPage(final WebView webView, String path) {
        headers.put("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.requestFocus();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);      // 自适应屏幕
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/result?")) {
                    Uri uri = Uri.parse(url);
                    if ("200".equals(uri.getQueryParameter("code"))) {
                        webView.stopLoading();
                        webView.removeAllViews();
                        webView.destroy();

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(uri.getQueryParameter("msg"));
                    }
                } else {
                    view.loadUrl(url, headers);
                }
                return true;
            }
        });
        webView.loadUrl(ApiConfig.getBaseUrl() + path, headers);
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
        }
    }
}
