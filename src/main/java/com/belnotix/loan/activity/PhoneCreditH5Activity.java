package com.belnotix.loan.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiConfig;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商认证
 * Shows the backend's bigProve/mobile page, signed in with the stored token. The page ends on a
 * ".../result?code=..." redirect: code 200 closes the screen, and the caller re-reads user/status in
 * onResume. Any other code shows the page's msg.
 */
public class PhoneCreditH5Activity extends BaseActivity {

    @BindView(R.id.webview_sign)
    WebView mWebView;

    /**
     * Sent with every page load, so the backend knows the user on each page of the flow.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_phone_credit_h5);
        setTitle("手机运营商认证");
    }

    @Override
    protected void initData() {
        headers.put("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
        initWebView();
    }

    @Override
    protected void initViews() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/result?")) {
                    Uri uri = Uri.parse(url);
                    if ("200".equals(uri.getQueryParameter("code"))) {
                        mWebView.stopLoading();
                        mWebView.removeAllViews();
                        mWebView.destroy();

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
        mWebView.loadUrl(ApiConfig.getBaseUrl() + "bigProve/mobile", headers);
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    /**
     *   初始化webview
     */
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);      // 自适应屏幕
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
