package com.belnotix.loan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

/**
 * 用户协议
 * Loads the "accord_url" extra (QuickLogin, Register) in a WebView. Back steps back in the page
 * history first and closes the screen when there is nothing left to go back to.
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.webview_user_agreement)
    WebView webview_user_agreement;
    @BindView(R.id.head_title)
    TextView head_title;

    private String accordUrl;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_user_agreement);
        setTitle("用户协议");
    }

    @Override
    protected void initData() {
        accordUrl = getIntent().getStringExtra("accord_url");
    }

    @Override
    protected void initViews() {
        webview_user_agreement.getSettings().setJavaScriptEnabled(true);
        webview_user_agreement.getSettings().setDefaultTextEncodingName("utf-8");
        webview_user_agreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this WebView rather than in a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webview_user_agreement.loadUrl(accordUrl);
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv_back:
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (webview_user_agreement.canGoBack()) {
            webview_user_agreement.goBack();
        } else {
            finish();
        }
    }
}
