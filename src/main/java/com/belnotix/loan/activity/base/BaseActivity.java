/*
 * Shared base for the app's screens. onCreate runs a fixed setup sequence: status bar colour, the
 * subclass's setLayout, view binding, initData, then initViews. The class also supplies header,
 * toast, keyboard, loading-dialog, permission and hotline-call helpers. A nested receiver routes
 * push broadcasts to uploadClientId or to the onPushInfo hook according to an integer flag.
 * Location lives in static state shared by all instances: startLocation creates a client wired to
 * one static listener, and that listener overwrites the static latitude, longitude and address on
 * each result. Page analytics are reported in onResume and onPause.
 */
package com.belnotix.loan.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.belnotix.loan.R;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.CommonDialog;
import com.belnotix.loan.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends Activity {

    /**
     * Set to this at the very start of onCreate, so getActivity returns null before onCreate has
     * run.
     */
    private Activity activity;
    public PushReceiver pushReceiver;

    /**
     * Created lazily by showLoading or showLoadingMessage and reused afterwards, so one dialog
     * instance serves each activity.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Static, so one client is shared by all activities; each startLocation call replaces it with
     * a new one.
     */
    public static LocationClient locationClient;
    /**
     * Written by BaiduLocationListener on every result, whatever its location type. After one of
     * the failure types (62, 63, 167) these fields hold whatever that result reported.
     */
    public static double latitude;
    public static double longitude;
    public static String address;
    /**
     * Single listener instance, registered with every client that startLocation creates.
     */
    protected static BDLocationListener locationListener = new BaiduLocationListener();

    /**
     * Compared against the numeric code field of server JSON replies; 200 marks success.
     */
    public static int CODE_SUCCESS = 200;
    public static int CODE_UNAUTHORIZED = 401;
    public static int CODE_NOT_FOUND = 404;
    public static int CODE_SERVER_ERROR = 500;
    public static int CODE_ERROR = 600;

    /**
     * Same effect as hiddenKeyboard, but takes the window token directly instead of a view.
     */
    public void hideSoftInput(IBinder token) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Overloads Activity.setTitle for String arguments, so a String call resolves here and not to
     * the CharSequence version. Shows the title and hides both right-hand views. The current
     * layout must contain head_title, head_right_tv and head_right_img, or findViewById returns
     * null and the calls below throw.
     */
    protected void setTitle(String title) {
        TextView tvHeadTitle = (TextView) findViewById(R.id.head_title);
        TextView tvHeadRightTv = (TextView) findViewById(R.id.head_right_tv);
        ImageView ivRightImg = (ImageView) findViewById(R.id.head_right_img);
        tvHeadTitle.setText(title);
        ivRightImg.setVisibility(View.GONE);
        tvHeadRightTv.setVisibility(View.GONE);
    }

    /**
     * Sets head_title only; the right-hand views keep their state.
     */
    protected void setHeadTitle(String title) {
        TextView tvHeadTitle = (TextView) findViewById(R.id.head_title);
        tvHeadTitle.setText(title);
    }

    /**
     * Uses the same header views as setTitle, but shows the right-hand text instead of hiding it;
     * the image stays hidden.
     */
    protected void setTitleAndRight(String title, String right) {
        TextView tvHeadTitle = (TextView) findViewById(R.id.head_title);
        TextView tvHeadRightTv = (TextView) findViewById(R.id.head_right_tv);
        ImageView ivRightImg = (ImageView) findViewById(R.id.head_right_img);
        tvHeadTitle.setText(title);
        ivRightImg.setVisibility(View.GONE);
        tvHeadRightTv.setVisibility(View.VISIBLE);
        tvHeadRightTv.setText(right);
    }

    /**
     * Returns false at the first permission not granted. With no arguments the loop is skipped and
     * the result is true.
     */
    protected boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * onCreate calls these in the order setLayout, initData, initViews. setLayout must set the
     * content view, because view binding runs right after it.
     */
    protected abstract void setLayout();
    protected abstract void initViews();
    protected abstract void initData();

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the dialog on first use, then updates its text and shows it.
     */
    protected void showLoadingMessage(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);

            // Any key event, including back, cancels the dialog. Returning false leaves the event
            // unconsumed, so the dialog's own key handling still runs.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    dialog.cancel();
                    return false;
                }
            });
        }

        loadingDialog.setLoadingText(msg);
        loadingDialog.show();
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Inner (non-static) receiver, so its calls reach the enclosing activity's methods. The int
     * extra flag picks the action: 1 uploads the client_id string, 2 passes the getuiInfo string
     * to onPushInfo. A missing flag reads as 0 and, like any other value, is ignored.
     */
    public class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", 0);
            switch (flag) {
                case 1:
                    String clientId = intent.getStringExtra("client_id");
                    uploadClientId(clientId);
                    break;
                case 2:
                    String getuiInfo = intent.getStringExtra("getuiInfo");
                    onPushInfo(getuiInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the client id under the key token to the device endpoint. The reply's first list
     * element is parsed as JSON and its code is compared with CODE_SUCCESS; a JSON parse error is
     * only logged.
     */
    protected void uploadClientId(String clientId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", clientId);
        new ApiClient().requestJson(
                "device",
                params,
                null,
                null,
                2,
                new RequestCallback() {
                    @Override
                    public void onSuccess(List<?> datas) {

                        try {
                            String content = (String) datas.get(0);

                            JSONObject rootObj = new JSONObject(content);
                            String codeStr = rootObj.getString("code");
                            int code = Integer.valueOf(codeStr);
                            if (code == BaseActivity.CODE_SUCCESS) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Does nothing here; override it to handle flag-2 push payloads.
     */
    protected void onPushInfo(String content) {

    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);

            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    dialog.cancel();
                    return false;
                }
            });
        }

        loadingDialog.show();
    }

    /**
     * Does nothing if no loading dialog has been created yet.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The listener is registered and the options applied before start, so the first result reaches
     * the shared listener with these settings.
     */
    public void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocation();
        locationClient.start();
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        // Requests bd09ll coordinates, address, location description and POI list, which the
        // listener then reads from each result.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        int span = 0;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * 定位监听类
     */
    public static class BaiduLocationListener implements BDLocationListener {

        private int errorCode;

        @Override
        public void onReceiveLocation(BDLocation location) {

            errorCode = location.getLocType();

            // The static fields are updated before the log text is built, for every location type,
            // including the failure types checked below.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();

            // Builds a diagnostic string used only for logging: common fields first, then extras
            // chosen by location type, then the location description and POIs.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            if (location.getLocType() == 61) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 方向
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == 161) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == 66) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == 62) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            // The POI list can be null; in that case the POI section is left out.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getRank() + " "
                            + p.getName());
                }
            }
            Log.i("BaiduLocationApiDem", sb.toString());
        }
    }

    /**
     * Reads the hotline from the stored environment and asks for confirmation first; both buttons
     * dismiss the dialog. Confirm opens the dialer with a tel: URI via ACTION_DIAL, which fills in
     * the number without placing the call.
     */
    public void callService() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        final String hotline = sharedPrefsHelper.getEnvironment().getPhone400();
        new CommonDialog.ConfirmDialogBuilder(this).createView()
                .setContent("确定拨打客服热线:" + hotline)
                .setCancelText("取消").setSureText("确认")
                .setListener(new CommonDialog.UpdateClickListener() {
                    @Override
                    public void onCancel(CommonDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onUpdate(CommonDialog dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + hotline);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }).buildAndShow();

    }

    /**
     * Assigned before super.onCreate, so getActivity is non-null from here on.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        activity = this;

        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_f39100));

        setLayout();

        // Binding must follow setLayout, because it looks up views in the content view just set.
        // initData runs after binding, so bound views can be used there; ForgetPasswordActivity
        // fills et_phone_num in its initData.
        ButterKnife.bind(this);

        initData();

        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Paired with MobclickAgent.onResume in onResume.
     */
    @Override protected void onPause() {
        super.onPause();

        // 页面埋点
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override protected void onResume() {
        super.onResume();

        // 页面埋点
        MobclickAgent.onResume(this);
    }
}
