/*
 * Lets the user pick a province, city and district from a three-level picker and type a detail
 * line, then returns both as the "address" result extra, joined by one space. Region names come
 * from three serialized list files in the app storage directory. setLayout loads those files, and
 * when the province list is missing or empty it calls fetchRegions, which builds the nested lists
 * from the server's flat table and rewrites the files. The picker opens only once all three lists
 * are non-empty.
 */
package com.belnotix.loan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.pickerview.OptionsPickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonAddressActivity extends BaseActivity {
    /**
     * Set to this activity in setLayout and used as the picker's context.
     */
    private Activity hostActivity;
    
    @BindView(R.id.full_layout)
    LinearLayout lin_full_layout;
    @BindView(R.id.person_address_content)
    TextView mAddress;
    @BindView(R.id.person_address_edit)
    EditText mAddressEdit;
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

    /**
     * The three lists are parallel: cities.get(i) holds the cities of provinces.get(i), and
     * areas.get(i).get(j) holds the districts of cities.get(i).get(j), so the picker's three
     * indices address them directly.
     */
    ArrayList<String> provinces;//省
    ArrayList<ArrayList<String>> cities;//市
    ArrayList<ArrayList<ArrayList<String>>> areas;//区

    int provinceIndex = 0;
    int cityIndex = 0;

    /**
     * Reads one serialized object; a missing file, read error or unknown class is printed and
     * yields null, which setLayout treats as no cache.
     */
    private Object loadCache(File file) {
        Object data = null;
        try {
            FileInputStream in = new FileInputStream(file);
            ObjectInputStream objectIn = new ObjectInputStream(in);
            data = objectIn.readObject();
            objectIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Overwrites file with the serialized data; failures are only printed and nothing is returned
     * to check.
     */
    private void saveCache(Object data, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            objectOut.writeObject(data);
            objectOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row of the response's data array is read as [id, name, parent id] and nested into the
     * three parallel lists.
     */
    private void fetchRegions() {
        ApiClient client = new ApiClient();
        client.requestJson("common/city", null, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                String response = (String) data.get(0);

                try {
                    JSONObject resultObj = new JSONObject(response);
                    int code = resultObj.optInt("code");
                    if (code == CODE_SUCCESS) {
                        JSONArray array = resultObj.optJSONArray("data");
                        // The lists are rebuilt only for a success code and a non-empty array;
                        // otherwise the fields keep their previous values.
                        if (array.length() > 0) {
                            provinces = new ArrayList<>();
                            cities = new ArrayList<>();
                            areas = new ArrayList<>();
                            // provinceIds holds province ids parallel to provinces, and cityIds holds
                            // city ids parallel to cities. Children are matched by these ids, not
                            // by names.
                            List<String> provinceIds = new ArrayList();
                            List<List<String>> cityIds = new ArrayList();
                            // Each province's city scan starts one past the last city row matched
                            // for the previous province, so a province's cities are found only
                            // after that row.
                            int tempIndex = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray subArray = array.optJSONArray(i);
                                // Rows whose parent column is "000000" become provinces, in array
                                // order.
                                if (subArray.optString(2).equals("000000")) {
                                    provinceIds.add(subArray.optString(0));
                                    provinces.add(subArray.optString(1));
                                }
                            }

                            for (String provinceId : provinceIds) {
                                List<String> cityNames = new ArrayList();
                                List<String> provinceCityIds = new ArrayList();
                                for (int i = tempIndex; i < array.length(); i++) {
                                    if (array.optJSONArray(i).optString(2).equals(provinceId)) {
                                        cityNames.add(array.optJSONArray(i).optString(1));
                                        provinceCityIds.add(array.optJSONArray(i).optString(0));
                                        tempIndex = i + 1;
                                    }
                                }
                                // A province without cities gets a single " " entry, so every
                                // province has a city slot and the lists stay aligned by index.
                                if (cityNames.size() == 0) {
                                    cityNames.add(" ");
                                    provinceCityIds.add(" ");
                                }
                                cities.add((ArrayList<String>) cityNames);
                                cityIds.add(provinceCityIds);
                            }
                            /**
                             * 遍历市级列表
                             */
                            int tempIndex2 = 0;
                            // tempIndex2 and flag treat each city's districts as one contiguous
                            // run: scanning starts after the previous city's last district, and
                            // the first non-matching row after a match ends it. For rows 0 "A"
                            // (000000), 1 "A1" (parent A), 2 "X" and 3 "Y" (parent A1), city A1
                            // skips rows 0 and 1, matches rows 2 and 3, yields [X, Y] and leaves
                            // tempIndex2 at 4.
                            boolean flag = false;
                            for (List<String> provinceCityIds : cityIds) {
                                List<ArrayList<String>> provinceAreas = new ArrayList();
                                for (String cityId : provinceCityIds) {
                                    List<String> areaNames = new ArrayList();
                                    // A city with no matching rows scans to the end without moving
                                    // tempIndex2, so the next city starts from the same row.
                                    for (int i = tempIndex2; i < array.length(); i++) {
                                        if (array.optJSONArray(i).optString(2).equals(cityId)) {
                                            areaNames.add(array.optJSONArray(i).optString(1));
                                            flag = true;
                                            tempIndex2 = i + 1;
                                        } else {
                                            if (flag) {
                                                flag = false;
                                                break;
                                            }
                                        }
                                    }
                                    // An empty district list gets a " " entry, keeping the third
                                    // level non-empty.
                                    if (areaNames.size() == 0) {
                                        areaNames.add(" ");
                                    }
                                    provinceAreas.add((ArrayList<String>) areaNames);
                                }
                                areas.add((ArrayList<ArrayList<String>>) provinceAreas);
                            }
                            // These file names must match the ones setLayout reads.
                            File path = new File(StoragePaths.getStorageDir(getActivity()));
                            saveCache(provinces, new File(path, "province.txt"));
                            saveCache(cities, new File(path, "city.txt"));
                            saveCache(areas, new File(path, "area.txt"));
                        }
                    } else {
                        // Any other code shows the server's msg and leaves the lists unchanged.
                        showToast(resultObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the lists as they were, so tapping the address row keeps
            // showing the loading message.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Needs both a picked region and a detail line; otherwise it shows a prompt and the screen
     * stays open.
     */
    private void submitAddress() {
        String address = mAddress.getText().toString();
        if (StringUtils.isEmpty(address)) {
            showToast("请选择地址");
            return;
        }
        String addressEdit = mAddressEdit.getText().toString();
        if (StringUtils.isEmpty(addressEdit)) {
            showToast("请输入详细地址地址");
        } else {
            Intent intent = new Intent();
            // initData splits at the first space, so the two fields are restored correctly only
            // when the region text holds no space.
            intent.putExtra("address", address + " " + addressEdit);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only the province list decides whether to download; the click handler checks all three lists
     * before opening the picker.
     */
    @Override
    protected void setLayout() {
        hostActivity = this;
        File path = new File(StoragePaths.getStorageDir(getActivity()));
        // The casts assume the files hold the list types written by fetchRegions.
        provinces = (ArrayList<String>) loadCache(new File(path, "province.txt"));
        cities = (ArrayList<ArrayList<String>>) loadCache(new File(path, "city.txt"));
        areas = (ArrayList<ArrayList<ArrayList<String>>>) loadCache(new File(path, "area.txt"));

        if (provinces == null || provinces.size() == 0) {
            fetchRegions();
        }
        setContentView(R.layout.activity_person_address);
        setTitleAndRight("信息认证", "确定");
    }

    @Override
    protected void initData() {
        // An address passed in is split at its first space, so "AB C D" puts "AB" in the region
        // text and "C D" in the detail field.
        String address = getIntent().getStringExtra("address");
        if (!StringUtils.isEmpty(address)) {
            int indexOf = address.indexOf(" ");
            mAddress.setText(address.substring(0, indexOf));
            mAddressEdit.setText(address.substring(indexOf + 1));
        }
        // ImageView alpha runs 0–255, so 0x7f (127) sets these images to about half opacity.
        tvMiddle.setTextColor(getResources().getColor(R.color.white_30));
        tvRight.setTextColor(getResources().getColor(R.color.white_30));
        ivMiddle.setAlpha(0x7f);
        ivRight.setAlpha(0x7f);
        lineLeft.setAlpha(0x7f);
        lineRight.setAlpha(0x7f);
    }

    @Override
    protected void initViews() {
        // Enter on key-down hides the keyboard and submits; returning true consumes it, while
        // false passes every other key to the EditText.
        mAddressEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    submitAddress();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The header back arrow also goes through submitAddress, so it leaves this screen only when
     * both fields are filled.
     */
    @OnClick({R.id.head_iv_back, R.id.head_right_tv, R.id.person_address_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_address_layout://地址
                hideSoftInput(lin_full_layout.getWindowToken());
                if (provinces != null && cities != null && areas != null && provinces.size() != 0 && cities.size() != 0 && areas.size() != 0) {
                    OptionsPickerView pvOptions = new OptionsPickerView<>(hostActivity);
                    pvOptions.setPicker(provinces, cities, areas, true);//三级选择器
                    pvOptions.setSelectOptions(0);//设置选中哪一项
                    pvOptions.setLinkage(false);
                    pvOptions.setCyclic(true);
                    pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Indices go straight into the parallel lists, and the names are
                            // joined with no separator; with the example above, 0,0,1 gives
                            // "AA1Y".
                            mAddress.setText(provinces.get(options1) + cities.get(options1).get(option2) + areas.get(options1).get(option2).get(options3));
                        }
                    });
                    pvOptions.show();
                } else {
                    showToast("正在加载地区列表请稍后");
                }
                break;
            case R.id.head_right_tv:
            case R.id.head_iv_back:
                submitAddress();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
