/*
 * Lets the user check whether binding the card named by the cardId extra has finished. Tapping the
 * status button runs queryBindStatus, which shows a loading indicator, requests
 * bankCard/selectByCardId for that card, and hides the indicator in both callbacks. On a success
 * code, data.status picks the result: 0 shows a waiting toast, 1 opens WithdrawalsActivity and
 * closes this screen, and 3 shows a failure toast and closes it.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardingActivity extends BaseActivity {
    @BindView(R.id.head_title)
    TextView tv_head_title;
    private int cardId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_bind_card_failed);
    }

    @Override
    protected void initData() {
        tv_head_title.setText("绑卡");
        // Without the extra, cardId is 0 and the query then asks for cardId=0.
        cardId = getIntent().getIntExtra("cardId", 0);
    }

    @Override
    protected void initViews() {
    }

    @OnClick({R.id.btn_select_status, R.id.head_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_status:
                queryBindStatus();
                break;
            case R.id.head_iv_back:
                finish();
        }

    }

    public void queryBindStatus() {
        showLoading();
        ApiClient api = new ApiClient();
        // The card id is appended to the path as a query string, for example
        // bankCard/selectByCardId?cardId=42, with no parameter map.
        api.requestString("bankCard/selectByCardId?cardId=" + cardId, null, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                try {
                    // hideLoading runs before parsing, so the indicator is cleared even when
                    // parsing throws.
                    hideLoading();
                    String resultStr = (String) result.get(0);
                    JSONObject jsonObj = new JSONObject(resultStr);
                    String statusCode = jsonObj.optString("code");
                    JSONObject jsonObject = jsonObj.optJSONObject("data");
                    if (Integer.valueOf(statusCode) == BaseActivity.CODE_SUCCESS) {
                        // getInt throws JSONException when status is missing, which the catch
                        // below prints; statuses other than 0, 1 and 3 do nothing.
                        switch (jsonObject.getInt("status")) {
                            case 0:
                                showToast("绑卡中,请耐心等待");
                                break;
                            case 1:
                                startActivity(new Intent(BindCardingActivity.this, WithdrawalsActivity.class));
                                finish();
                                break;
                            case 3:
                                showToast("验卡失败,请换张卡重试");
                                finish();
                                break;
                        }
                    } else {
                        showToast(jsonObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }
}
