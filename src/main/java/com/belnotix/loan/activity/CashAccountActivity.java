/*
 * Shows a fixed web page in a WebView and reports the page to app indexing while the screen is
 * visible. setLayout binds the WebView, and initData configures it and loads homeUrl. onCreate
 * builds the GoogleApiClient, onStart connects it and starts indexing, and onStop ends indexing
 * and then disconnects. The Back key moves through the WebView's history before it closes the
 * screen.
 */
package com.belnotix.loan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class CashAccountActivity extends BaseActivity {

    /**
     * Loaded once in initData. Later pages come only from navigation inside the WebView.
     */
    private String homeUrl = "http://www.baidu.com";
    /**
     * Built in onCreate, which the lifecycle runs before the first onStart that uses it.
     */
    private GoogleApiClient googleApiClient;

    @BindView(R.id.cash_account_webview)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_cash_account);
        setHeadTitle("现金账户");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        WebSettings set = mWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(true);
        set.setBuiltInZoomControls(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient(){});
        mWebView.loadUrl(homeUrl);
    }

    @Override
    protected void initViews() {
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    // App indexing action describing this page
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CashAccount Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        googleApiClient.connect();
        // The client is connected before indexing starts, and onStop ends indexing before it
        // disconnects.
        AppIndex.AppIndexApi.start(googleApiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(googleApiClient, getIndexApiAction());
        googleApiClient.disconnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page and consumes the key. Back without history finishes
        // the screen. Other keys go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }else if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
