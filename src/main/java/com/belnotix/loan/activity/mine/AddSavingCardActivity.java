/*
 * Screen where the user adds a debit card: it loads the account's real name as the cardholder,
 * formats the typed card number into groups of four, lets the user pick the issuing bank from a
 * list fetched from the server, and submits both. A successful submit stores the returned card id
 * and immediately queries the bind status with it. That status decides whether to open the
 * binding-wait screen, move on to withdrawals and close, or report a failed card check. Each
 * request builds its own ApiClient and reacts in its callback, comparing the JSON reply's code
 * with CODE_SUCCESS.
 */
package com.belnotix.loan.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.BindCardingActivity;
import com.belnotix.loan.activity.WithdrawalsActivity;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.SupportBankBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.EventTracker;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.ItemSelectPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加储蓄卡页面
 */
public class AddSavingCardActivity extends BaseActivity {
  @BindView(R.id.head_title) TextView tv_head_title;
  //卡号编辑框
  @BindView(R.id.et_card_num) EditText et_card_num;
  //持卡人
  @BindView(R.id.tv_name) TextView tv_name;
  //发卡行
  @BindView(R.id.tv_card_issuing_bank) TextView tv_card_issuing_bank;
  //选择银行卡布局
  @BindView(R.id.rl_select_bank_card) RelativeLayout rl_select_bank_card;
  //下一步按钮
  @BindView(R.id.btn_next_step) Button btn_next_step;
  //获取弹出银行卡的根布局
  @BindView(R.id.full_layout) LinearLayout mFullLayout;
  //卡号输入框内容长度临时记录
  private int lastLength = 0;
  private int currentLength = 0;
  //银行卡列表
  private List<SupportBankBean> bankList;
  //银行选择弹窗
  private ItemSelectPopup bankPicker;
  /**
   * Set from the submit response and read by queryBindStatus, so the status query only has a card
   * to ask about after a successful submit.
   */
  private int cardId;
  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_add_savingcard);
  }

  @Override
  protected void initData() {
    tv_head_title.setText("添加银行卡");
    //输入银行卡卡号时，增加空格
    et_card_num.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        String content = et_card_num.getText().toString();
        currentLength = content.length();
        if (currentLength > lastLength) {
          // When the text has grown, every fifth position is a separator slot, so when the length
          // reaches a multiple of five the last typed character is pushed behind a space. Typing
          // the fifth digit of 12345 gives 1234 5, and typing the tenth character of 1234 56789
          // gives 1234 5678 9.
          if (content.length() % 5 == 0) {
            StringBuffer tmpString = new StringBuffer(content);
            // setText fires this watcher again; the nested pass compares a length of 6 with 5,
            // which is not a multiple of five, so no second space is inserted. The cursor is then
            // put back at the end of the new text.
            et_card_num.setText(tmpString.insert(content.length() - 1, " ").toString());
            et_card_num.setSelection(et_card_num.getText().length());
          }
        } else {
          // On deletion a separator left at the end is removed as well, so deleting the 5 from
          // 1234 5 yields 1234 rather than a trailing space.
          if (content.endsWith(" ")) {
            StringBuffer tmpString = new StringBuffer(content);
            et_card_num.setText(tmpString.delete(currentLength - 1, currentLength).toString());
            et_card_num.setSelection(et_card_num.getText().length());
          }
        }
      }
    });
    //加载用户信息
    loadUserInfo();
  }

  @Override
  protected void initViews() {
  }

  /**
   * Asks the server for the bind state of cardId and routes by the status field. Any status other
   * than 0, 1 or 3 leaves the screen unchanged without a message.
   */
  public void queryBindStatus() {
    showLoading();
    ApiClient apiClient = new ApiClient();
    apiClient.requestString("bankCard/selectByCardId?cardId=" + cardId, null, null, null,
        0, new RequestCallback() {
          @Override public void onFailure() {
            hideLoading();
          }

          @Override public void onSuccess(List<?> result) {
            try {
              hideLoading();
              String jsonStr = (String) result.get(0);
              JSONObject jsonObject = new JSONObject(jsonStr);
              String code = jsonObject.optString("code");
              JSONObject data = jsonObject.optJSONObject("data");
              if (Integer.valueOf(code) == CODE_SUCCESS) {
                switch (data.getInt("status")) {
                  // Status 0 means binding is still in progress: the card id is handed on and this
                  // screen stays in the back stack.
                  case 0:
                    // 绑卡中
                    showToast("绑卡中,请耐心等待");
                    Intent intent = new Intent(AddSavingCardActivity.this, BindCardingActivity.class);
                    intent.putExtra("cardId",cardId);
                    startActivity(intent);
                    break;
                  // Status 1 means the card is bound: this screen is finished after opening
                  // withdrawals, so Back does not return here.
                  case 1:
                    // 进入提现界面
                    Intent intent2 = new Intent(AddSavingCardActivity.this, WithdrawalsActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
                  case 3:
                    showToast("验卡失败,请换张卡重试");
                    break;
                  default:
                    break;
                }
              } else {
                showToast("绑卡状态查询失败,请重试");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  @OnClick({
      R.id.rl_select_bank_card, R.id.btn_next_step, R.id.head_iv_back, R.id.et_card_num
  }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_iv_back:
        finish();
        break;
      case R.id.rl_select_bank_card:
        EventTracker.trackEvent(AddSavingCardActivity.this, "A5_Card_issuing_bank", "选择银行卡");
        // The keyboard is hidden before the bank list is fetched and shown.
        hiddenKeyboard(rl_select_bank_card);
        showBankPicker();
        break;
      // Tapping the number field only records an analytics event; the formatting itself happens in
      // the text watcher.
      case R.id.et_card_num:
        EventTracker.trackEvent(AddSavingCardActivity.this, "A5_bank_card_num", "编辑银行卡号");
        break;
      case R.id.btn_next_step:
        hiddenKeyboard(rl_select_bank_card);
        submitBankCard();
        break;
      default:
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * 选择银行卡
   */
  private void showBankPicker() {
    ApiClient apiClient = new ApiClient();
    apiClient.requestString("bankCard/support", null, null, null,
        0, new RequestCallback() {
          @Override public void onFailure() {}

          @Override public void onSuccess(List<?> result) {
            try {
              String jsonStr = (String) result.get(0);
              JSONObject jsonObject = new JSONObject(jsonStr);
              int code = Integer.valueOf(jsonObject.getString("code"));
              if (code == CODE_SUCCESS) {
                bankList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i=0; i<jsonArray.length(); i++){
                  JSONObject bankJson = jsonArray.getJSONObject(i);
                  SupportBankBean bankBean = new SupportBankBean();
                  bankBean.setName(bankJson.getString("name"));
                  bankBean.setCode(bankJson.getString("code"));
                  bankList.add(bankBean);
                }
                //弹出银行卡选择列表
                bankPicker = new ItemSelectPopup(getActivity(), bankList,
                    new ItemSelectPopup.ItemSelectListener() {
                      @Override public void onItemSelected(SupportBankBean bank) {
                        tv_card_issuing_bank.setText(bank.getName());
                      }
                    });
                // Anchored to the root layout at the bottom with no offset.
                bankPicker.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 提交银行卡,绑卡
   */
  private void submitBankCard() {
    // Separator spaces are stripped both here and in the request body, so the server receives the
    // number without them; a field holding only spaces counts as empty.
    if (!StringUtils.isEmpty(et_card_num.getText().toString().trim().replaceAll(" ", ""))) {
      if (!StringUtils.isEmpty(tv_card_issuing_bank.getText().toString().trim())) {
        // Disabled while the request runs so a second tap cannot submit twice; both callbacks
        // enable it again.
        btn_next_step.setClickable(false);
        showLoading();
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("bankCardNum", et_card_num.getText().toString().trim().replaceAll(" ", ""));
        bodyParams.put("bankName", tv_card_issuing_bank.getText().toString().trim());
        ApiClient apiClient = new ApiClient();
        apiClient.requestJson("bankCard", bodyParams, null, null,
            1, new RequestCallback() {
              @Override public void onFailure() {
                btn_next_step.setClickable(true);
                hideLoading();
              }

              @Override public void onSuccess(List<?> result) {
                try {
                  hideLoading();
                  btn_next_step.setClickable(true);
                  String jsonStr = (String) result.get(0);
                  JSONObject jsonObject = new JSONObject(jsonStr);
                  String code = jsonObject.getString("code");
                  if (Integer.valueOf(code) == CODE_SUCCESS) {
                      // 绑卡
                      JSONObject data = jsonObject.getJSONObject("data");
                      // Stored before queryBindStatus, which reads this field rather than taking a
                      // parameter.
                      cardId = data.getInt("cardId");
                      queryBindStatus();
                  } else if (Integer.valueOf(code) == CODE_SERVER_ERROR) {
                    showToast(jsonObject.getString("msg"));
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
      } else {
        showToast("请选择发卡行");
      }
    } else {
      showToast("请输入银行卡");
    }
  }

  /**
   * 加载用户信息
   */
  private void loadUserInfo() {
    ApiClient apiClient = new ApiClient();
    apiClient.requestString("user", null, null, null,
        0, new RequestCallback() {
          @Override public void onFailure() {}

          @Override public void onSuccess(List<?> result) {
            try {
              String jsonstr = (String) result.get(0);
              JSONObject jsonObject = new JSONObject(jsonstr);
              String code = jsonObject.optString("code");
              if (Integer.valueOf(code) == CODE_SUCCESS) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONObject userJson = data.optJSONObject("user");
                UserBean user = new UserBean();
                user.setUid(userJson.optInt("uid"));
                user.setUsername(userJson.optString("username"));
                user.setNickname(userJson.optString("nickname"));
                user.setRealname(userJson.optString("realname"));
                user.setIdCard(userJson.optString("idcard"));
                user.setSex(userJson.optInt("sex"));
                user.setBirthday(userJson.optString("birthday"));
                user.setAvatar(userJson.optString("avatar"));
                user.setRegOs(userJson.optString("reg_os"));
                user.setRegFrom(userJson.optString("reg_from"));
                user.setRegIp(userJson.optString("reg_ip"));
                user.setLastLoginIp(userJson.optString("last_login_ip"));
                user.setLastLoginAt(userJson.optString("last_login_at"));
                user.setCreatedAt(userJson.optString("created_at"));
                user.setUpdatedAt(userJson.optString("updated_at"));
                //银行卡持卡人
                tv_name.setText(user.getRealname());
                SharedPrefsHelper.getInstance().setLoginUser(user);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }
}
