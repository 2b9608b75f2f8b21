/*
 * Sends typed feedback to the "feedback" endpoint and shows contact details taken from the stored
 * environment: an account name, a service phone number and a QR code image. initViews keeps a
 * character counter beside the input, and initData fills the contact views. onClick routes taps to
 * submitting, calling, copying the account name to the clipboard, or saving the QR image.
 * saveQrCode writes the ImageView's drawing cache to a JPEG under StoragePaths.cashloanDir. It
 * reports the outcome in a dialog from showTipDialog and, on success, asks the media scanner to
 * index the file.
 */
package com.belnotix.loan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.ImageLoader;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.EventTracker;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.CommonDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.lin_main_view)
    LinearLayout lin_main_view;

    @BindView(R.id.feedback_input)
    EditText mInput;

    @BindView(R.id.feedback_number)
    TextView mNumber;

    @BindView(R.id.tv_copy_wechat_number)
    TextView tv_copy_wechat_number;

    @BindView(R.id.tv_save_code)
    TextView tv_save_code;

    @BindView(R.id.tv_wechat_number)
    TextView tv_wechat_number;

    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;

    @BindView(R.id.iv_pic_of_code)
    ImageView iv_pic_of_code;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");

        // Binds the @BindView fields to views of the layout that was just set, so the layout must
        // be set first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // All three contact values come from the environment held by the SharedPrefsHelper
        // singleton.
        tv_wechat_number.setText(SharedPrefsHelper.getInstance().getEnvironment().getWeixinMp());
        tv_phone_number.setText(SharedPrefsHelper.getInstance().getEnvironment().getPhone400());

        ImageLoader.loadImage(this, SharedPrefsHelper.getInstance().getEnvironment().getWeixinQrcode(), iv_pic_of_code);
    }

    @Override
    protected void initViews() {
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int num = editable.length();
                // Shows the current length over a fixed 200. For example, 57 characters show
                // "57/200". The count includes leading and trailing spaces that submitFeedback
                // trims before sending.
                mNumber.setText(num+"/200");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty switch: long clicks are never consumed, because this returns false.
     */
    @OnLongClick({R.id.iv_pic_of_code})
    public boolean onLongClick(View view){
        switch (view.getId()){

        }
        return false;
    }

    @OnClick({R.id.feedback_submit,R.id.head_iv_back,R.id.rl_phone_number,R.id.tv_copy_wechat_number,R.id.tv_save_code})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.feedback_submit:
                submitFeedback();
                break;

            case R.id.head_iv_back:
                finish();
                break;
            case R.id.rl_phone_number:
                callService();
                break;
            case R.id.tv_copy_wechat_number:
                // The event is recorded before the action runs, whether or not the action then
                // succeeds.
                EventTracker.trackEvent(this,"B5_copy_wechat_num","复制微信号");
                copyWechatNumber();
                break;
            case R.id.tv_save_code:
                EventTracker.trackEvent(this,"B5_Save_two_dimensional_code","保存二维码");
                saveQrCode();
                break;
        }
    }

    public void saveQrCode(){
        // The drawing cache is built so that getDrawingCache returns a bitmap of what the
        // ImageView currently shows, that is, the loaded QR image.
        iv_pic_of_code.buildDrawingCache(true);
        iv_pic_of_code.buildDrawingCache();

        Bitmap bitmap = iv_pic_of_code.getDrawingCache();
        // A directory that cannot be created shows up below as FileNotFoundException, which leads
        // to the failure dialog.
        File tempPath = new File(StoragePaths.cashloanDir + "/");
        if (!tempPath.exists()) {
            tempPath.mkdir();
        }
        // Fixed file name, so each save overwrites the previous image.
        File saveFile = new File(StoragePaths.cashloanDir + "/" + "ceshi"+ ".jpg");
        boolean saved = false;
        try {
            BufferedOutputStream fous = new BufferedOutputStream(new FileOutputStream(saveFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fous);
            fous.flush();
            fous.close();
            // saved turns true only after compress, flush and close have all run without an
            // exception; any IOException leaves it false.
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cache is turned off on both outcomes, so the bitmap is not kept after saving.
        iv_pic_of_code.setDrawingCacheEnabled(false);
        if (!saved) {
            showTipDialog("二维码保存失败");
            return;
        }
        showTipDialog("二维码保存成功");

        // The scan broadcast lets the device's media index pick up the new file so it appears in
        // galleries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(saveFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Shared by the save and copy actions; confirming only dismisses the dialog.
     */
    private void showTipDialog(String content){
        new CommonDialog.PromptDialogBuilder(this)
                .createView().setTitle("温馨提示")
                .setContent(content)
                .setListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .buildAndShow();
    }

    private void copyWechatNumber(){
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("wechat_code",tv_wechat_number.getText().toString());
        // The clip label is only a description; the copied text is whatever tv_wechat_number
        // currently shows.
        cm.setPrimaryClip(clip);
        showTipDialog("微信号复制成功");
    }

    private void submitFeedback(){
        // Empty or whitespace-only input shows a toast and sends nothing; otherwise the trimmed
        // text is sent as "content".
        if(mInput.getText().toString().trim().equals("")){
            showToast("请输入反馈意见");

        }else{
            Map<String,String> params = new HashMap<>();
            params.put("content",mInput.getText().toString().trim());

            new ApiClient().requestJson("feedback",
                    params,
                    null,
                    null,
                    1, new RequestCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess(List<?> result) {

                            try {
                                String dataStr = (String)result.get(0);
                                JSONObject json = new JSONObject(dataStr);
                                // The string code is converted and compared to CODE_SUCCESS. For
                                // any other code nothing is shown and the screen stays open with
                                // the text intact.
                                if(Integer.valueOf(json.getString("code")) == CODE_SUCCESS){
                                    // On success the server's msg is shown, the input is cleared
                                    // and the screen closes.
                                    showToast(json.getString("msg"));
                                    mInput.setText("");
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    });
        }
    }

}
