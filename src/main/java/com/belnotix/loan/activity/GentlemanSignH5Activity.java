/*
 * Loads a signing page from the junzi_sign_link extra in a WebView and watches its navigations for
 * a result URL. initWebView turns on JavaScript and DOM storage and disables caching before
 * loading the link. The WebViewClient set in initViews loads ordinary URLs in the same view. A URL
 * containing "/withdrawBill/sign/result?" has its query parsed into a map instead. A code of "200"
 * destroys the WebView and finishes with RESULT_OK; any other code shows the msg parameter and
 * stays on the page.
 */
package com.belnotix.loan.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 君子签
 */

public class GentlemanSignH5Activity extends BaseActivity{

    private int businessOrderNo;
    private String junziNo;
    private String junziSignLink;

    @BindView(R.id.webview_sign)
    WebView webview_sign;
    @BindView(R.id.head_title)
    TextView head_title;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_gentleman_sign_h5);
        readExtras();
    }

    @Override
    protected void initData() {
        initWebView();
    }

    @Override
    protected void initViews() {
        webview_sign.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap loadedImage) {
                super.onPageStarted(view, url, loadedImage);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For ".../withdrawBill/sign/result?code=200&msg=ok", the text after the marker is
                // "code=200&msg=ok", which gives the map {code=200, msg=ok}.
                if(url.contains("/withdrawBill/sign/result?")){
                    int position = url.indexOf("/withdrawBill/sign/result?");
                    String result = url.substring(position+"/withdrawBill/sign/result?".length());

                    String[] resultArr = result.split("&");
                    Map<String,String> map = new HashMap<>();
                    for (String res: resultArr){
                        // A pair without "=" or with an empty value maps to ""; a value that
                        // itself contains "=" is cut at that second "=".
                        String[] arr = res.split("=");

                        map.put(arr[0],arr.length > 1 ? arr[1] : "");
                    }
                    if(map.get("code").equals("200")){

                        // The result URL is never loaded. The page is stopped and the WebView torn
                        // down before the screen finishes.
                        webview_sign.stopLoading();
                        webview_sign.removeAllViews();
                        webview_sign.destroy();

                        setResult(RESULT_OK);
                        finish();

                    }else{
                        showToast(map.get("msg"));
                    }

                }else{

                    // Any other URL loads in this same WebView; returning true below stops the
                    // system from handling it as well.
                    view.loadUrl(url);
                }



                return true;
            }
        });
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View v){
        switch (v.getId() ){
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 页面初始化数据
     */
    private void readExtras(){

        businessOrderNo = getIntent().getIntExtra("businessOrderNo",0);
        junziNo = getIntent().getStringExtra("junzi_no");
        junziSignLink = getIntent().getStringExtra("junzi_sign_link");


    }

    /**
     *   初始化webview
     */
    private void initWebView(){

        webview_sign.getSettings().setJavaScriptEnabled(true);
        webview_sign.getSettings().setDefaultTextEncodingName("utf-8");
        webview_sign.getSettings().setDomStorageEnabled(true);
        webview_sign.getSettings().setAppCacheEnabled(false);
        webview_sign.getSettings().setBuiltInZoomControls(true);
        webview_sign.requestFocus();
        webview_sign.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview_sign.getSettings().setUseWideViewPort(true);      // 自适应屏幕
        webview_sign.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_sign.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Loaded only after the settings above, so the first page already runs with JavaScript on
        // and no cache.
        webview_sign.loadUrl(junziSignLink);
    }
}
