/*
 * Collects the applicant's name, ID number, marital status, education, work and home addresses and
 * two emergency contacts. Choice fields are filled from a bottom popup. The addresses come back
 * from a PersonAddressActivity round trip, and contacts from the phone's contact picker. Those
 * results return through onActivityResult and are routed by the four request codes. savePersonInfo
 * is the one place the widgets are read into a bean. Back and Next both call it, so stored input
 * and the request body always match what the form shows.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.PersonInfoBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.SingleSelectPopup;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * First step of the credit proofs, opened while bigprove_base is 0. The form is kept as a
 * PersonInfoBean in SharedPrefsHelper and restored from there. Next sends it to bigProve/base,
 * then opens CreditAuthActivity.
 */
public class PersonInfoActivity extends BaseActivity {

    /**
     * Work and home addresses both open PersonAddressActivity, and both contact icons open the
     * same picker, so the request code alone tells onActivityResult which field to fill; the four
     * values must stay distinct.
     */
    private static final int REQUEST_WORK_ADDRESS = 1001;
    private static final int REQUEST_HOME_ADDRESS = 1002;
    private static final int REQUEST_CONTACT = 1003;
    private static final int REQUEST_SECOND_CONTACT = 1004;

    @BindView(R.id.lin_all_back)
    LinearLayout lin_all_back;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.person_data_id_num)
    EditText mIdNumber;
    @BindView(R.id.marry_status_content)
    TextView mMarryContent;
    @BindView(R.id.culture_level_content)
    TextView mCultureContent;
    @BindView(R.id.work_address_content)
    TextView mAddressContent;
    @BindView(R.id.tv_home_address)
    TextView tv_home_address;
    @BindView(R.id.contact_type_content)
    TextView mContactContent;
    @BindView(R.id.person_data_contact_name)
    EditText mContactName;
    @BindView(R.id.person_data_contact_phone)
    EditText mContactPhone;
    @BindView(R.id.second_contact_type_content)
    TextView second_mContactContent;
    @BindView(R.id.second_person_data_contact_name)
    EditText second_mContactName;
    @BindView(R.id.second_person_data_contact_phone)
    EditText second_mContactPhone;
    @BindView(R.id.auth_tv_middle)
    TextView tvMiddle;
    @BindView(R.id.auth_tv_right)
    TextView tvRight;
    @BindView(R.id.auth_imag_middle)
    ImageView ivMiddle;
    @BindView(R.id.auth_imag_right)
    ImageView ivRight;
    @BindView(R.id.auth_line_left)
    ImageView lineLeft;
    @BindView(R.id.auth_line_right)
    ImageView lineRight;
    @BindView(R.id.full_layou)
    LinearLayout mFullLayout;
    @BindView(R.id.iv_select_tel_list)
    ImageView iv_select_tel_list;

    /**
     * Holds the popup currently shown so its own listener can dismiss it; showSelectPopup replaces
     * it on each use.
     */
    private SingleSelectPopup selectPopup;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_person_info);
        setTitle("信息认证");
    }

    @Override
    protected void initData() {
        // Null when nothing has been stored yet or after logout clears it, in which case every
        // field keeps its layout default.
        PersonInfoBean personInfo = SharedPrefsHelper.getInstance().getPersonInfo();
        if (personInfo != null) {
            et_name.setText(personInfo.getName());
            mIdNumber.setText(personInfo.getIdCard());
            mMarryContent.setText(personInfo.getWeddingStatus());
            mCultureContent.setText(personInfo.getCultureLevel());
            mAddressContent.setText(personInfo.getWorkAddress());
            tv_home_address.setText(personInfo.getHomeAddress());
            mContactContent.setText(personInfo.getEmergencyContact());
            mContactName.setText(personInfo.getContactName());
            mContactPhone.setText(personInfo.getContactTel());
            second_mContactContent.setText(personInfo.getSecondEmergencyContact());
            second_mContactName.setText(personInfo.getSecondContactName());
            second_mContactPhone.setText(personInfo.getSecondContactTel());
        }
        // This is the first of the three steps, so the later two are dimmed as in
        // PersonAddressActivity.
        tvMiddle.setTextColor(getResources().getColor(R.color.white_30));
        tvRight.setTextColor(getResources().getColor(R.color.white_30));
        // ImageView.setAlpha takes 0 to 255, so 0x7f (127) draws these icons and lines at about
        // half opacity.
        ivMiddle.setAlpha(0x7f);
        ivRight.setAlpha(0x7f);
        lineLeft.setAlpha(0x7f);
        lineRight.setAlpha(0x7f);
    }

    @Override
    protected void initViews() {

    }

    /**
     * The text fields are bound here too (see the binder) but need no action on a tap.
     */
    @OnClick({R.id.et_name, R.id.person_data_id_num, R.id.person_data_contact_name,
            R.id.person_data_contact_phone, R.id.second_person_data_contact_name,
            R.id.second_person_data_contact_phone, R.id.iv_select_tel_list, R.id.head_iv_back,
            R.id.person_data_next, R.id.marry_status_layout, R.id.culture_level_layout,
            R.id.work_address_layout, R.id.contact_type_layout, R.id.iv_second_select_tel_list,
            R.id.lin_home_address, R.id.second_contact_type_layout})
    public void onClick(View v) {
        // Declared once because the two address cases each build their own intent into it.
        Intent intent;
        switch (v.getId()) {
            case R.id.head_iv_back:
                // Saving before finishing keeps a half-filled form, so the next visit restores it.
                savePersonInfo();
                finish();
                break;
            case R.id.person_data_next:
                submitPersonInfo();
                break;
            case R.id.marry_status_layout:
                // The chosen label itself is what savePersonInfo stores and submitPersonInfo
                // sends, so editing these strings changes the values the backend receives.
                showSelectPopup(new String[]{"未婚", "已婚", "离异", "丧偶"}, mMarryContent);
                break;
            case R.id.culture_level_layout:
                showSelectPopup(new String[]{"硕士及以上", "本科", "大专", "高中/中专", "初中及以下"}, mCultureContent);
                break;
            case R.id.contact_type_layout:
                showSelectPopup(new String[]{"父母", "配偶", "子女", "兄弟姐妹"}, mContactContent);
                break;
            case R.id.second_contact_type_layout:
                showSelectPopup(new String[]{"朋友", "同事", "亲戚", "同学"}, second_mContactContent);
                break;
            case R.id.work_address_layout:
                intent = new Intent(this, PersonAddressActivity.class);
                // The current text goes out under "address" so the address screen can start from
                // it, and the same key is read back in onActivityResult.
                intent.putExtra("address", mAddressContent.getText().toString());
                startActivityForResult(intent, REQUEST_WORK_ADDRESS);
                break;
            case R.id.lin_home_address:
                intent = new Intent(this, PersonAddressActivity.class);
                intent.putExtra("address", tv_home_address.getText().toString());
                startActivityForResult(intent, REQUEST_HOME_ADDRESS);
                break;
            case R.id.iv_select_tel_list:
                // ACTION_PICK on the phone-number URI returns one phone row, whose URI readContact
                // then queries.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
                break;
            case R.id.iv_second_select_tel_list:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_SECOND_CONTACT);
                break;
        }
    }

    private void showSelectPopup(String[] items, final TextView content) {
        // The keyboard is closed first so an open text field does not keep it over the bottom
        // popup.
        hideSoftInput(mFullLayout.getWindowToken());
        selectPopup = new SingleSelectPopup(this, new SingleSelectPopup.StringSelectListener() {
            @Override
            public void onItemSelected(String item) {
                // Writes the picked item into whichever TextView this call was given, which is why
                // content is final for the anonymous listener.
                content.setText(item);
                selectPopup.dismiss();
            }
        });
        selectPopup.setItems(items);
        selectPopup.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_WORK_ADDRESS:
                mAddressContent.setText(data.getStringExtra("address"));
                break;
            case REQUEST_HOME_ADDRESS:
                tv_home_address.setText(data.getStringExtra("address"));
                break;
            case REQUEST_CONTACT:
                readContact(data.getData(), mContactName, mContactPhone);
                break;
            case REQUEST_SECOND_CONTACT:
                readContact(data.getData(), second_mContactName, second_mContactPhone);
                break;
        }
    }

    /**
     * Fills the name and phone fields from the picked phone row. The number keeps its digits only,
     * without a leading 86 country code.
     */
    private void readContact(Uri uri, EditText nameEdit, EditText phoneEdit) {
        // The projection order fixes the column indexes used below: 0 is the display name and 1 is
        // the number.
        Cursor cursor = getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        // If the cursor has no row the fields stay untouched; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            String number = cursor.getString(1).replaceAll("\\D", "");
            // Example: "+86 139 0000 0000" becomes "8613900000000", 13 digits starting with 86, so
            // it is cut to "13900000000". An 11-digit number is kept as is.
            if (number.length() == 13 && number.startsWith("86")) {
                number = number.substring(2);
            }
            nameEdit.setText(cursor.getString(0));
            phoneEdit.setText(number);
        }
        cursor.close();
    }

    /**
     * Stores what the form holds now, so the next visit starts from it.
     */
    private PersonInfoBean savePersonInfo() {
        // A fresh bean replaces whatever was stored. Names and the ID are trimmed, phones lose
        // only their spaces, and picked texts are kept exactly as shown.
        PersonInfoBean personInfo = new PersonInfoBean();
        personInfo.setName(et_name.getText().toString().trim());
        personInfo.setIdCard(mIdNumber.getText().toString().trim());
        personInfo.setWeddingStatus(mMarryContent.getText().toString());
        personInfo.setCultureLevel(mCultureContent.getText().toString());
        personInfo.setWorkAddress(mAddressContent.getText().toString());
        personInfo.setHomeAddress(tv_home_address.getText().toString());
        personInfo.setEmergencyContact(mContactContent.getText().toString());
        personInfo.setContactName(mContactName.getText().toString().trim());
        personInfo.setContactTel(mContactPhone.getText().toString().replaceAll(" ", ""));
        personInfo.setSecondEmergencyContact(second_mContactContent.getText().toString());
        personInfo.setSecondContactName(second_mContactName.getText().toString().trim());
        personInfo.setSecondContactTel(second_mContactPhone.getText().toString().replaceAll(" ", ""));
        SharedPrefsHelper.getInstance().setPersonInfo(personInfo);
        return personInfo;
    }

    /**
     * Every field is required and both phones must be valid; the first gap found is named in a
     * toast and nothing is sent.
     */
    private void submitPersonInfo() {
        // Saving before validating means even a rejected submit keeps the input stored.
        PersonInfoBean personInfo = savePersonInfo();
        String message = null;
        // The checks run in form order and stop at the first failure, so only one message is shown
        // at a time.
        if (StringUtils.isEmpty(personInfo.getName())) {
            message = "请输入姓名";
        } else if (StringUtils.isEmpty(personInfo.getIdCard())) {
            message = "请输入身份证号码";
        } else if (StringUtils.isEmpty(personInfo.getWeddingStatus())) {
            message = "请选择婚姻状况";
        } else if (StringUtils.isEmpty(personInfo.getCultureLevel())) {
            message = "请选择文化程度";
        } else if (StringUtils.isEmpty(personInfo.getWorkAddress())) {
            message = "请选择工作地址";
        } else if (StringUtils.isEmpty(personInfo.getHomeAddress())) {
            message = "请选择家庭地址";
        } else if (StringUtils.isEmpty(personInfo.getEmergencyContact())) {
            message = "请选择联系人关系";
        } else if (StringUtils.isEmpty(personInfo.getContactName())) {
            message = "请输入联系人姓名";
        } else if (!StringUtils.isValidPhone(personInfo.getContactTel())) {
            message = "请输入正确的联系人电话";
        } else if (StringUtils.isEmpty(personInfo.getSecondEmergencyContact())) {
            message = "请选择第二联系人关系";
        } else if (StringUtils.isEmpty(personInfo.getSecondContactName())) {
            message = "请输入第二联系人姓名";
        } else if (!StringUtils.isValidPhone(personInfo.getSecondContactTel())) {
            message = "请输入正确的第二联系人电话";
        }
        if (message != null) {
            showToast(message);
            return;
        }

        // The loading indicator appears only once validation passes, and both callbacks hide it.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", personInfo.getName());
        params.put("idCard", personInfo.getIdCard());
        params.put("weddingStatus", personInfo.getWeddingStatus());
        params.put("cultureLevel", personInfo.getCultureLevel());
        params.put("workAddress", personInfo.getWorkAddress());
        params.put("homeAddress", personInfo.getHomeAddress());
        params.put("emergencyContact", personInfo.getEmergencyContact());
        params.put("contactName", personInfo.getContactName());
        params.put("contactTel", personInfo.getContactTel());
        params.put("secondEmergencyContact", personInfo.getSecondEmergencyContact());
        params.put("secondContactName", personInfo.getSecondContactName());
        params.put("secondContactTel", personInfo.getSecondContactTel());
        new ApiClient().requestJson("bigProve/base", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                hideLoading();
                try {
                    // The first list element is the response body as a JSON string.
                    JSONObject jsonObject = new JSONObject((String) list.get(0));
                    if (jsonObject.optInt("code") == CODE_SUCCESS) {
                        // Finishing here removes the form from the back stack, so going back from
                        // CreditAuthActivity does not reopen it.
                        startActivity(new Intent(PersonInfoActivity.this, CreditAuthActivity.class));
                        finish();
                    } else {
                        // On a non-success code the server's msg is shown and the form stays open
                        // for correction.
                        showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the loading indicator is
                    // already hidden at this point.
                    e.printStackTrace();
                }
            }
        });
    }
}
