/*
 * Drives the loan app's home screen: a loan-application area with a card for the first outstanding
 * bill, and a left sliding menu showing the user's loan counts, avatar and service phone. Several
 * server calls (environment, user and loan status, bill list, loan application, avatar upload)
 * fill these views and also write the session, user status and cash account into the
 * SharedPrefsHelper singleton. The click handlers later read those stored values to decide where
 * to navigate. onResume reloads status and bills whenever a logged-in user returns to the screen,
 * and a push broadcast reloads the bill list. Avatar changes run through a popup, camera or
 * gallery, runtime permission results and onActivityResult before uploadAvatar posts the resized
 * file.
 */
package com.belnotix.loan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.activity.login.LoginActivity;
import com.belnotix.loan.activity.mine.BillDetailsActivity;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.EnvironmentBean;
import com.belnotix.loan.model.LoanStatusBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.model.UserStatusBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.HttpClient;
import com.belnotix.loan.net.ImageLoader;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.EventTracker;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.ApkDownloader;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.CircleImageView;
import com.belnotix.loan.views.CommonDialog;
import com.belnotix.loan.views.ModifyHeadPopup;
import com.belnotix.loan.views.MyRelativeLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields bound with BindView belong to the home content. The plain TextView, ImageView and
 * CircleImageView fields come from the menu layout and are looked up in initSlidingMenu, so they
 * are null until it has run. Any server callback or lifecycle method that writes to them depends
 * on that order.
 */
public class MainActivity extends BaseActivity {
    //我的信息界面
    private TextView mRightMenuText;
    /**
     * Shows the logged-in username through StringUtils.formatPhone; onResume, onNewIntent and the
     * settings result clear it to an empty string.
     */
    private TextView mLeftMenuPhone;
    /**
     * Filled with the phone_400 value from the environment response in loadEnvironment.
     */
    private TextView mPhoneNumber;
    /**
     * Marker in the menu, visible only when loadBillList has stored at least one bill.
     */
    private ImageView mLeftCirclePoint;
    /**
     * Menu copy of the avatar; it gets the same URL as mHeader but a different placeholder
     * drawable.
     */
    private CircleImageView mLeftMenuHeader;
    /**
     * Loan count from loan_status; every logged-out path resets it to "0".
     */
    private TextView mLeftMenuLeft;
    /**
     * Overdue count from loan_status; reset to "0" on the same paths as the loan count.
     */
    private TextView mLeftMenuMiddle;
    /**
     * Total borrowed amount, in yuan or in ten-thousands depending on size; see
     * loadUserAndLoanStatus.
     */
    private TextView mLeftMenuRight;
    //借款界面
    @BindView(R.id.home_header)
    CircleImageView mHeader;
    @BindView(R.id.text_sel_price)
    TextView mSelectPrice;
    /**
     * Receives top padding equal to the status bar height in initStatusBar, so the title stays
     * below the translucent status bar.
     */
    @BindView(R.id.home_tab_layout)
    LinearLayout mHomeTitleLayout;
    /**
     * Anchor view for the avatar picker popup, shown at its bottom edge.
     */
    @BindView(R.id.full_layou)
    LinearLayout mFullLayout;
    /**
     * Loan background, shown exactly when the bill card mRelayLayout is hidden and the other way
     * round.
     */
    @BindView(R.id.home_bottom_loan_bg)
    ImageView mLoanBg;

    /**
     * Its label switches between a details label and a repay-now label by bill status, but a tap
     * always opens the details of billList.get(0).
     */
    @BindView(R.id.item_repayment_btn)
    Button item_repayment_btn;
    /**
     * Due date of the first bill item, formatted from billEndTime.
     */
    @BindView(R.id.item_repayment_date)
    TextView item_repayment_date;
    @BindView(R.id.item_repayment_num)
    TextView item_repayment_num;
    /**
     * Bill card that is also passed to the sliding menu as its above-click view; its click only
     * acts when getClicked() reports true.
     */
    @BindView(R.id.rl_bill_item)
    MyRelativeLayout rl_bill_item;
    /**
     * Shows either remaining days or overdue days for the first bill; overdue values are negated
     * before display.
     */
    @BindView(R.id.tv_residual_time)
    TextView tv_residual_time;
    /**
     * Total repayment text for the first bill; the amount is stored in hundredths and divided by
     * 100 for display.
     */
    @BindView(R.id.tv_repay_total)
    TextView tv_repay_total;
    @BindView(R.id.rl_parts_one)
    RelativeLayout rl_parts_one;
    @BindView(R.id.rl_parts_two)
    RelativeLayout rl_parts_two;
    @BindView(R.id.rl_background_of_unconnect)
    RelativeLayout rl_background_of_unconnect;

    /**
     * Container of the bill card; loadBillList and onResume toggle it together with mLoanBg.
     */
    @BindView(R.id.home_repay_count_layout)
    LinearLayout mRelayLayout;
    /**
     * Holds at most one bill, because loadBillList adds only the item at index 0. It is cleared at
     * the start of every reload. A non-empty list blocks a new application and supplies the bill
     * that the detail screens open.
     */
    private List<BillBean> billList = new ArrayList<>();

    /**
     * Click dispatcher for the home views. Actions that need a session open LoginActivity with
     * request code 1003, and onActivityResult answers that code by loading the avatar and phone of
     * the new login.
     */
    @OnClick({R.id.home_header, R.id.home_msg, R.id.btn_request, R.id.rl_bill_item, R.id.item_repayment_btn, R.id.btn_reload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_header:
                slidingMenu.toggle(true);
                break;
            case R.id.home_msg:
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    startActivity(new Intent(context, MessageNotificationActivity.class));
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                }
                break;
            case R.id.btn_request:
                // The network check comes first, so without a connection only the toast appears
                // and the menu state is left as it is.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast("网络开小差啦 请稍后再试");
                } else {
                    // While the menu is open, the apply button only closes it; a second tap is
                    // needed to apply.
                    if (slidingMenu.isMenuShowing()) {
                        slidingMenu.toggle(true);
                    } else {
                        // Read before the login check and may be null when the last status
                        // response had no account_limit.
                        CashAccountBean cashAccount = SharedPrefsHelper.getInstance().getCashAccount();
                        if (SharedPrefsHelper.getInstance().isUserLogin()) {
                            EventTracker.trackEvent(this, "A1_Immediate_Apply", "立即申请");
                            // An existing bill blocks a new application; the dialog's confirm
                            // button opens that bill's details.
                            if (billList.size() > 0) {
                                showUnpaidBillDialog("您还有未还的借款", "取消", "查看账单");
                            } else {
                                if (cashAccount != null) {
                                    // When the stored limit amount differs from the available
                                    // amount, the withdrawal-state screen opens instead of
                                    // applying. For example, amount 500000 and available 300000
                                    // send applyAccount "500000".
                                    if (cashAccount.getAmount() != cashAccount.getAvailable()) {
                                        Intent intent = new Intent(this, WithdrawalStateActivity.class);
                                        intent.putExtra("applyAccount", cashAccount.getAmount() + "");
                                        startActivity(intent);
                                    } else if (SharedPrefsHelper.getInstance().getLoginUserStatus().getApprove() == 2) {
                                        navigateByUserStatus();
                                    } else {
                                        applyLoan();
                                    }
                                } else if (SharedPrefsHelper.getInstance().getLoginUserStatus().getApprove() == 2) {
                                    navigateByUserStatus();
                                } else {
                                    applyLoan();
                                }
                            }
                        } else {
                            startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                        }
                    }
                }
                break;
            case R.id.rl_bill_item:
                // getClicked() gates the tap and reset() clears it before the details screen
                // opens, so the same flag cannot trigger a second navigation.
                if (rl_bill_item.getClicked()) {
                    rl_bill_item.reset();
                    Intent intent = new Intent(getActivity(), BillDetailsActivity.class);
                    intent.putExtra("billBean", billList.get(0));
                    startActivity(intent);
                }
                break;
            case R.id.item_repayment_btn:
                // The button opens the details of the single stored bill without the getClicked()
                // guard used by the card.
                Intent intent = new Intent(this, BillDetailsActivity.class);
                intent.putExtra("billBean", billList.get(0));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps on the menu rows. Every row except the phone row needs a session; without one
     * it opens login with request code 1003.
     */
    public void leftMenuClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone_number:
                callService();
                break;
            case R.id.left_menu_header:
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    showAvatarPicker();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1003);
                }
                break;
            case R.id.left_menu_credit_limit:
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    Intent intent = new Intent(context, CreditLimitActivity.class);
                    // applyAmount keeps its initial value 5, because nothing in this class assigns
                    // it.
                    intent.putExtra("expected_amount", applyAmount);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                }
                break;
            case R.id.left_menu_card_manage:
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    startActivity(new Intent(context, CardManageActivity.class));
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                }
                break;
            case R.id.left_menu_setting:
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    // Request code 1004 lets onActivityResult reset the header and counters when
                    // settings returns RESULT_OK.
                    startActivityForResult(new Intent(context, SettingActivity.class), 1004);
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                }
                break;
        }
    }

    //选择头像的弹窗
    private ModifyHeadPopup exitDialog;
    /**
     * Built once in onNewIntent and reused after that.
     */
    private CommonDialog logoutDialog;
    private SlidingMenu slidingMenu;
    /**
     * Set to this in setLayout and used as the Intent context in the handlers; it is null before
     * setLayout runs.
     */
    private Context context;

    /**
     * Requested amount in whole units; applyLoan multiplies it by 100, so 5 is sent as "500".
     */
    private int applyAmount = 5;

    private long lastRefreshTime = 0;
    /**
     * Stays 0 below KitKat or when the system dimension is missing, and then no padding or margin
     * is added.
     */
    private int statusBarHeight = 0;

    /**
     * Absolute path of the avatar file. openCamera sets it before capture and the gallery result
     * sets it to a fresh copy; uploadAvatar reads it, so it must be set first.
     */
    private String imagePath;
    //拍照权限
    private static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };
    //相册读取
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Set only when loadEnvironment finds a newer version code, and read when the download starts
     * or resumes after the storage grant.
     */
    private String apkDownloadUrl;
    /**
     * Written both by navigateByUserStatus from storage and by loadUserAndLoanStatus from the
     * server response.
     */
    private UserStatusBean userStatus;
    /**
     * Remembers why storage permission was requested under the shared request code 3. Value 1
     * resumes the camera and 2 resumes the gallery; 0 is left for the APK download path. Each
     * resume or denial sets it back to 0.
     */
    private int pendingPermissionAction = 0;


    //按宽高中较大的缩放比例等比缩放图片
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // For example, a 1024x768 source with a 512x512 target gives scaleWidth 0.5 and
        // scaleHeight about 0.667. The larger factor wins, so the result is about 683x512,
        // covering the target box without cropping the extra width.
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        if (scaleWidth > scaleHeight) {
            matrix.postScale(scaleWidth, scaleWidth);
        } else {
            matrix.postScale(scaleHeight, scaleHeight);
        }
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Only called from the apply button after billList was found non-empty, which keeps
     * billList.get(0) in the confirm handler in range.
     */
    private void showUnpaidBillDialog(String content, String dialogCancel, String sure) {
        new CommonDialog.ConfirmDialogBuilder(this)
                .createView()
                .setContent(content)
                .setCancelText(dialogCancel)
                .setSureText(sure)
                .setListener(new CommonDialog.UpdateClickListener() {
                    @Override
                    public void onCancel(CommonDialog dialog, View confirmButton) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onUpdate(CommonDialog dialog, View confirmButton) {
                        Intent intent = new Intent(MainActivity.this, BillDetailsActivity.class);
                        intent.putExtra("billBean", billList.get(0));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .buildAndShow();
    }

    /**
     * On KitKat and later the status bar is made translucent and the content draws under it. The
     * system status_bar_height dimension is then used as top padding for the title bar, and
     * initSlidingMenu reuses the same height as a margin.
     */
    private void initStatusBar() {//设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
                mHomeTitleLayout.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * Only loadEnvironment opens this dialog, after it has stored apkDownloadUrl. Confirming
     * dismisses the dialog before the permission check and download start.
     */
    private void showUpdateDialog() {
        new CommonDialog.UpdateDialogBuilder(this)
                .createView()
                .setListener(new CommonDialog.UpdateClickListener() {
                    @Override
                    public void onCancel(CommonDialog dialog, View confirmButton) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onUpdate(CommonDialog dialog, View confirmButton) {
                        dialog.dismiss();
                        startApkDownload();
                    }
                })
                .buildAndShow();
    }

    /**
     * Builds the left menu, attaches it to this activity and caches the menu's views into the
     * fields above. It reads statusBarHeight, so initStatusBar must have run for the margin to
     * match the title padding.
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);

        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // The menu layout must be set before the findViewById calls below, since they look up
        // views inside it.
        slidingMenu.setMenu(R.layout.activity_my_info);

        slidingMenu.setAboveClickView(rl_bill_item);
        mLeftMenuPhone = (TextView) slidingMenu.findViewById(R.id.left_menu_phone);
        mPhoneNumber = (TextView) slidingMenu.findViewById(R.id.tv_phone_number);
        mLeftMenuLeft = (TextView) slidingMenu.findViewById(R.id.left_menu_left);
        mLeftMenuMiddle = (TextView) slidingMenu.findViewById(R.id.left_menu_middle);
        mLeftMenuRight = (TextView) slidingMenu.findViewById(R.id.left_menu_right);
        mRightMenuText = (TextView) slidingMenu.findViewById(R.id.tv_left_menu_right_str);
        mLeftCirclePoint = (ImageView) slidingMenu.findViewById(R.id.iv_left_circle_point);
        mLeftMenuHeader = (CircleImageView) slidingMenu.findViewById(R.id.left_menu_header);
        mLeftMenuHeader.setBorderWidth(4);
        final LinearLayout repayLayout = (LinearLayout) slidingMenu.findViewById(R.id.left_menu_repay_layout);
        // Highlights the repay row on touch down and clears it on touch up. Returning false leaves
        // the event unconsumed, so the click listener below still fires.
        repayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    repayLayout.setBackgroundColor(getResources().getColor(R.color.color_ff6609_80));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    repayLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                return false;
            }
        });
        // Opens the repayment screen for a logged-in user, otherwise login with request code 1003.
        repayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    startActivity(new Intent(context, RepayBillActivity.class));
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 1003);
                }
            }
        });
        // Changes the existing layout params in place to push the menu header below the status bar
        // by the same height used for the title padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout layout = (LinearLayout) slidingMenu.findViewById(R.id.left_menu_top_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
        }
    }

    //显示选择头像的方式
    private void showAvatarPicker() {
        // Each choice dismisses the popup before starting its own permission check. The popup is
        // kept in exitDialog so onKeyDown can close it.
        exitDialog = new ModifyHeadPopup(this, new ModifyHeadPopup.HeadPickListener() {
            @Override
            public void onCapture() {
                exitDialog.dismiss();
                takePhotoWithPermission();
            }

            @Override
            public void onPicture() {
                exitDialog.dismiss();
                openGallery();
            }
        });
        exitDialog.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
    }

    //拍照的权限
    private void takePhotoWithPermission() {
        // Without camera permission the request goes out with code 2, and the result handler calls
        // openCamera. openCamera then checks storage too, so the user may see two prompts in a
        // row.
        int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            openCamera();
        }
    }

    /**
     * Both storage permissions are required. A request with code 3 leaves pendingPermissionAction
     * unchanged, so a grant falls through to the download branch of onRequestPermissionsResult.
     */
    private void startApkDownload() {
        int storagePermissionForRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagePermissionForWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionForRead != PackageManager.PERMISSION_GRANTED || storagePermissionForWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 3);
        } else {
            //下载APK
            new ApkDownloader(this, apkDownloadUrl).startDownload();
        }
    }

    /**
     * The photo is written to external storage, so both storage permissions are checked first. On
     * a request the pending action is set to 1, so the grant resumes this method.
     */
    private void openCamera() {
        int storagePermissionForRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagePermissionForWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionForRead != PackageManager.PERMISSION_GRANTED || storagePermissionForWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 3);
            pendingPermissionAction = 1;
        } else {
            // Creates the app directory on first use so the file below can be written.
            File dic = new File(StoragePaths.cashloanDir);
            if (!dic.exists()) {
                dic.mkdirs();
            }
            // A millisecond timestamp in the file name keeps each capture in a new file.
            File file = new File(dic, "/IMG" + System.currentTimeMillis() + ".jpg");
            imagePath = file.getAbsolutePath();
            Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this.getActivity(),
                        "com.belnotix.loan.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera writes the image into EXTRA_OUTPUT; result code 1001 makes
            // onActivityResult read it back from imagePath.
            startActivityForResult(photoIntent, 1001);
        }
    }

    /**
     * Requests the camera with code 2; onRequestPermissionsResult opens the camera only when its
     * single result is granted.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 2);
        } else {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 2);
        }
    }

    /**
     * Checks the same storage pair as openCamera and sets the pending action to 2 on a request.
     * When permission is granted it opens the system picker with result code 1002.
     */
    private void openGallery() {
        int storagePermissionForRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagePermissionForWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionForRead != PackageManager.PERMISSION_GRANTED || storagePermissionForWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 3);
            pendingPermissionAction = 2;
        } else {
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            picture.setType("image/*");
            startActivityForResult(picture, 1002);
        }
    }

    //根据用户认证状态跳转对应界面
    private void navigateByUserStatus() {
        // Reloads the status from storage, and a null status does nothing. Status 0 routes by
        // bigproveBase: 1 shows a review toast, 2 opens credit auth and any other value opens the
        // personal info form. Statuses 4 and 5 open the auth result with authResult 1 and the
        // stored cash account, and differ only in is_bind_card. Statuses -2, -3 and -4 send
        // authResult 3 alone, and 3 opens the on-check screen. Any other status does nothing.
        userStatus = SharedPrefsHelper.getInstance().getLoginUserStatus();
        if (userStatus != null) {
            switch (userStatus.getStatus()) {
                case 0:
                    if (userStatus.getBigproveBase() == 1) {
                        showToast("基本信息正在审核中...");
                    } else if (userStatus.getBigproveBase() == 2) {
                        startActivity(new Intent(context, CreditAuthActivity.class));
                    } else {
                        //跳转基础信息页面
                        startActivity(new Intent(context, PersonInfoActivity.class));
                    }
                    break;
                case 4: {
                    Intent intent = new Intent(context, AuthResultActivity.class);
                    intent.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                    intent.putExtra("is_bind_card", false);
                    intent.putExtra("authResult", 1);
                    startActivity(intent);
                    break;
                }
                case 5: {
                    Intent intent = new Intent(context, AuthResultActivity.class);
                    intent.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                    intent.putExtra("is_bind_card", true);
                    intent.putExtra("authResult", 1);
                    startActivity(intent);
                    break;
                }
                case -2: {
                    Intent intent = new Intent(context, AuthResultActivity.class);
                    intent.putExtra("authResult", 3);
                    startActivity(intent);
                    break;
                }
                case -3: {
                    Intent intent = new Intent(context, AuthResultActivity.class);
                    intent.putExtra("authResult", 3);
                    startActivity(intent);
                    break;
                }
                case -4: {
                    Intent intent = new Intent(context, AuthResultActivity.class);
                    intent.putExtra("authResult", 3);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    startActivity(new Intent(context, AuthOnCheckResultActivity.class));
                    break;
                }
            }
        }
    }

    //获取camera返回的图像,并上传到服务器
    private void uploadAvatar() {
        // Sends a multipart request with type "avatar" and the file at imagePath. If the file is
        // missing, the exception is only printed and the request still goes out without a filedata
        // part.
        RequestParams params = new RequestParams();
        params.put("type", "avatar");
        try {
            params.put("filedata", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpClient.postRequest("common/imgUpload", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int code = json.optInt("code");
                    // On success both avatar views show the returned URL, and the stored user is
                    // rewritten with it so later launches load the same image.
                    if (code == CODE_SUCCESS) {
                        JSONObject data = json.optJSONObject("data");
                        String url = data.optString("url");
                        //添加用户头像
                        ImageLoader.loadImage(getActivity(), url, mHeader, R.mipmap.list_msg_img_n3);
                        ImageLoader.loadImage(getActivity(), url, mLeftMenuHeader, R.mipmap.list_msg_img_n2);
                        UserBean userBean = SharedPrefsHelper.getInstance().getLoginUser();
                        userBean.setAvatar(url);
                        SharedPrefsHelper.getInstance().setLoginUser(userBean);
                    } else if (code == CODE_UNAUTHORIZED) {//此种情况属于登陆过期
                        SharedPrefsHelper.getInstance().setLoginToken(null);
                        SharedPrefsHelper.getInstance().setLoginUser(null);
                        SharedPrefsHelper.getInstance().setUserLogin(false);

                        SharedPrefsHelper.getInstance().setPersonInfo(null);
                        SharedPrefsHelper.getInstance().setLoginUserStatus(null);

                        // Relaunches this activity with the server message. When the intent
                        // reaches an existing instance, onNewIntent shows it in the one-button
                        // dialog.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("logoutMsg", json.optString("msg"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        showToast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport failures leave the views and stored avatar unchanged and show no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Fetches the environment, copies its fields into an EnvironmentBean stored in
     * SharedPrefsHelper and shows the service phone in the menu. If the server's Android version
     * code is higher than the installed one, it offers the update.
     */
    public void loadEnvironment() {
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("common/env", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<?> content) {
                try {
                    String jsonStr = (String) content.get(0);
                    JSONObject json = new JSONObject(jsonStr);
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        JSONObject data = json.getJSONObject("data");
                        EnvironmentBean environmentBean = new EnvironmentBean();
                        environmentBean.setAccordUrl(data.optString("accord_url"));
                        environmentBean.setAndroidLastDownload(data.optString("android_last_download"));
                        environmentBean.setAndroidLastVersion(data.optString("android_last_version"));
                        environmentBean.setApiUrl(data.optString("api_url"));
                        environmentBean.setDev(data.optBoolean("dev"));
                        environmentBean.setEnv(data.optString("env"));
                        environmentBean.setIosLastVersion(data.optString("ios_last_version"));
                        environmentBean.setMaxApproveAmount(data.optString("max_approve_amount"));
                        environmentBean.setMinApproveAmount(data.optString("min_approve_amount"));
                        environmentBean.setPhone400(data.optString("phone_400"));
                        environmentBean.setWeixinMp(data.optString("weixin_mp"));
                        environmentBean.setWeixinQrcode(data.optString("weixin_qrcode"));
                        environmentBean.setH5AppDownload(data.optString("h5_app_download"));
                        environmentBean.setLogoUrl(data.optString("logo_url"));
                        // Writes to a menu view, so initSlidingMenu must have run first; initData
                        // calls it before this method.
                        mPhoneNumber.setText(data.optString("phone_400"));
                        SharedPrefsHelper.getInstance().setEnvironment(environmentBean);
                        // android_last_version is parsed as an integer version code. For example,
                        // 12 against an installed 11 stores the download URL and shows the dialog,
                        // while 11 or lower does nothing.
                        int lastVersionCode = Integer.valueOf(data.getString("android_last_version"));
                        if (lastVersionCode > StoragePaths.getVersionCode(MainActivity.this)) {
                            apkDownloadUrl = data.optString("android_last_download");
                            showUpdateDialog();
                        }
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the amount in hundredths (5 becomes "500"). Only a success code leads to
     * navigateByUserStatus; any other code shows the server message.
     */
    public void applyLoan() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_amount", applyAmount * 100 + "");
        new ApiClient().requestJson("userApprove", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> content) {
                try {
                    // The spinner is hidden before parsing, so a parse failure cannot leave it on
                    // screen.
                    hideLoading();
                    String jsonStr = (String) content.get(0);
                    JSONObject json = new JSONObject(jsonStr);
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        navigateByUserStatus();
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the bill list and fills the bill card from the first entry only. The list is emptied
     * before the request, so while it is in flight the apply button sees no bill.
     */
    private void loadBillList() {
        showLoading();
        billList.clear();
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("bill", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> content) {
                String jsonStr = (String) content.get(0);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        JSONArray dataJson = json.optJSONArray("data");
                        // Only index 0 is processed; later entries are read past and never stored
                        // or shown.
                        for (int i = 0; dataJson != null && i < dataJson.length(); i++) {
                            if (i == 0) {
                                JSONObject item = dataJson.getJSONObject(i);
                                // Only statuses 1, 2, 3 and 6 are stored. For other statuses the
                                // list stays empty and the card is hidden, though the due date
                                // below is still written.
                                if (item.optInt("status") == 1 || item.optInt("status") == 2 || item.optInt("status") == 3 || item.getInt("status") == 6) {
                                    BillBean bill = BillBean.fromJson(item);
                                    billList.add(bill);
                                    switch (bill.getStatus()) {
                                        case 1:
                                            // The sign of exceeDays picks the display. Positive
                                            // shows remaining days, the advance total and the
                                            // details label. Negative shows overdue days made
                                            // positive and the overdue total. Zero shows remaining
                                            // days and the original total. Amounts are hundredths,
                                            // so 12345 displays as 123.45.
                                            if (bill.getExceeDays() > 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getAdvanceTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getAdvanceTotal() / 100f + "元");
                                                item_repayment_btn.setText("账单明细");
                                            } else if (bill.getExceeDays() < 0) {
                                                tv_residual_time.setText("逾期" + (-item.getInt("overDueDays")) + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOverDueTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOverDueTotal() / 100f + "元");
                                                item_repayment_btn.setText("立即还款");
                                            } else if (bill.getExceeDays() == 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOriginalDueOutTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOriginalDueOutTotal() / 100f + "元");
                                                item_repayment_btn.setText("立即还款");
                                            }
                                            break;
                                        case 2:
                                            // These two texts are always overwritten by one of the
                                            // three branches below, since exceeDays is positive,
                                            // negative or zero.
                                            tv_repay_total.setText("还款总金额:" + (bill.getOriginalDueOutTotal() / 100f) + "元");
                                            item_repayment_num.setText((bill.getOriginalDueOutTotal() / 100f) + "元");
                                            if (bill.getExceeDays() > 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getAdvanceTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getAdvanceTotal() / 100f + "元");
                                                item_repayment_btn.setText("账单明细");
                                            } else if (bill.getExceeDays() < 0) {
                                                tv_residual_time.setText("逾期" + (-item.getInt("overDueDays")) + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOverDueTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOverDueTotal() / 100f + "元");
                                                item_repayment_btn.setText("立即还款");
                                            } else if (bill.getExceeDays() == 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOriginalDueOutTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOriginalDueOutTotal() / 100f + "元");
                                                item_repayment_btn.setText("立即还款");
                                            }
                                            break;
                                        case 3:
                                            // Always shown as overdue, with the overdue total and
                                            // the repay-now label.
                                            item_repayment_btn.setText("立即还款");
                                            tv_residual_time.setText("逾期" + (-item.getInt("overDueDays")) + "天");
                                            tv_repay_total.setText("还款总金额:" + (bill.getOverDueTotal() / 100f) + "元");
                                            item_repayment_num.setText((bill.getOverDueTotal() / 100f) + "元");
                                            break;
                                        case 6:
                                            item_repayment_btn.setText("立即还款");
                                            tv_residual_time.setText("逾期" + (-item.getInt("overDueDays")) + "天");
                                            tv_repay_total.setText("还款总金额:" + (bill.getOverDueTotal() / 100f) + "元");
                                            item_repayment_num.setText((bill.getOverDueTotal() / 100f) + "元");
                                            break;
                                        case 7:
                                            // Shows remaining days and the advance total with the
                                            // details label, without checking exceeDays.
                                            item_repayment_btn.setText("账单明细");
                                            tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                            tv_repay_total.setText("还款总金额:" + bill.getAdvanceTotal() / 100f + "元");
                                            item_repayment_num.setText(bill.getAdvanceTotal() / 100f + "元");

                                            break;
                                        case 8:
                                            // Uses the same sign rules as case 2, but the button
                                            // keeps the details label in every branch.
                                            item_repayment_btn.setText("账单明细");
                                            tv_repay_total.setText("还款总金额:" + (bill.getOriginalDueOutTotal() / 100f) + "元");
                                            item_repayment_num.setText((bill.getOriginalDueOutTotal() / 100f) + "元");
                                            if (bill.getExceeDays() > 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getAdvanceTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getAdvanceTotal() / 100f + "元");
                                            } else if (bill.getExceeDays() < 0) {
                                                tv_residual_time.setText("逾期" + (-item.getInt("overDueDays")) + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOverDueTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOverDueTotal() / 100f + "元");
                                            } else if (bill.getExceeDays() == 0) {
                                                tv_residual_time.setText("剩余" + item.getInt("overDueDays") + "天");
                                                tv_repay_total.setText("还款总金额:" + bill.getOriginalDueOutTotal() / 100f + "元");
                                                item_repayment_num.setText(bill.getOriginalDueOutTotal() / 100f + "元");
                                            }
                                            break;
                                        case 4:
                                            break;
                                        case 5:
                                            break;
                                        case 9:
                                            break;
                                    }
                                }
                                // The due date comes from billEndTime in the same item, whether or
                                // not its status was accepted above.
                                item_repayment_date.setText(DateFormats.formatDate(item.getLong("billEndTime")) + "日到期");
                            }
                        }

                        // Visibility follows billList rather than the raw array, so an unaccepted
                        // first item still shows the empty state.
                        if (billList.size() > 0) {//有账单则显示账单
                            mLeftCirclePoint.setVisibility(View.VISIBLE);
                            mLoanBg.setVisibility(View.GONE);
                            mRelayLayout.setVisibility(View.VISIBLE);

                        } else {//没有账单则隐藏账单
                            mLeftCirclePoint.setVisibility(View.GONE);
                            mRelayLayout.setVisibility(View.GONE);
                            mLoanBg.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A non-success code shows the message and falls back to the empty loan
                        // background.
                        showToast(json.getString("msg"));
                        mRelayLayout.setVisibility(View.GONE);
                        mLoanBg.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSON failure too, since the catch block completes normally.
                hideLoading();
            }
        });

    }

    /**
     * Stores the user status, fills the menu counters from loan_status and stores or clears the
     * cash account. The apply button later reads the status's approve value and the cash account,
     * so this response shapes where a tap leads.
     */
    private void loadUserAndLoanStatus() {
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("user/status", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(List<?> content) {
                String jsonStr = (String) content.get(0);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (Integer.valueOf(json.optString("code")) == CODE_SUCCESS) {
                        JSONObject data = json.optJSONObject("data");
                        // If user_status is absent, the calls below throw a NullPointerException,
                        // and the broad catch at the end of this handler swallows it.
                        JSONObject userStatus = data.optJSONObject("user_status");

                        MainActivity.this.userStatus = new UserStatusBean();
                        MainActivity.this.userStatus.setStatus(userStatus.optInt("status"));
                        MainActivity.this.userStatus.setApprove(userStatus.optInt("approve"));
                        MainActivity.this.userStatus.setUid(userStatus.optInt("uid"));
                        MainActivity.this.userStatus.setUpdatedAt(userStatus.optString("updated_at"));
                        MainActivity.this.userStatus.setCreatedAt(userStatus.optString("created_at"));
                        MainActivity.this.userStatus.setBigproveMobile(userStatus.optInt("bigprove_mobile"));
                        MainActivity.this.userStatus.setBigproveZmxy(userStatus.optInt("bigprove_zmxy"));
                        MainActivity.this.userStatus.setBigproveIdphoto(userStatus.optInt("bigprove_idphoto"));
                        MainActivity.this.userStatus.setBigproveBase(userStatus.optInt("bigprove_base"));
                        MainActivity.this.userStatus.setBigproveCommerce(userStatus.optInt("bigprove_commerce"));
                        SharedPrefsHelper.getInstance().setLoginUserStatus(MainActivity.this.userStatus);

                        JSONObject loanStatus = data.optJSONObject("loan_status");
                        if (loanStatus != null) {
                            LoanStatusBean loanStatusBean = new LoanStatusBean();
                            loanStatusBean.setUid(loanStatus.optInt("uid"));
                            loanStatusBean.setAccountId(loanStatus.optInt("accountId"));
                            loanStatusBean.setLoanCount(loanStatus.optInt("loanCount"));
                            loanStatusBean.setOverdueCount(loanStatus.optInt("overdueCount"));
                            loanStatusBean.setTotalAmount(loanStatus.optInt("totalAmount"));
                            mLeftMenuLeft.setText(loanStatusBean.getLoanCount() + "");
                            mLeftMenuMiddle.setText(loanStatusBean.getOverdueCount() + "");
                            // totalAmount is in hundredths. Integer division gives whole yuan, and
                            // above 10000 yuan the value is shown in ten-thousands with the
                            // matching label. For example, 2500000 is 25000 yuan, shown as 2.5;
                            // 800000 is shown as 8000.
                            if ((loanStatusBean.getTotalAmount() / 100) > 10000) {
                                mLeftMenuRight.setText(Float.valueOf(loanStatusBean.getTotalAmount()) / 1000000 + "");
                                mRightMenuText.setText("累计借款(万元)");
                            } else {
                                mLeftMenuRight.setText(loanStatusBean.getTotalAmount() / 100 + "");
                                mRightMenuText.setText("累计借款(元)");
                            }
                            SharedPrefsHelper.getInstance().setLoginUserLoanStatus(loanStatusBean);
                        } else {
                            // Without loan_status the counters show zeros and the stored loan
                            // status is left as it was.
                            mLeftMenuLeft.setText("0");
                            mLeftMenuMiddle.setText("0");
                            mLeftMenuRight.setText("0");
                        }

                        JSONObject accountLimit = data.optJSONObject("account_limit");
                        if (accountLimit != null) {
                            CashAccountBean account = new CashAccountBean();
                            account.setAmount(accountLimit.optInt("amount"));
                            account.setAccountId(accountLimit.optInt("accountId"));
                            account.setFrozenStatus(accountLimit.optInt("frozenStatus"));
                            account.setUpdateTime(String.valueOf(accountLimit.optLong("updateTime")));
                            account.setAvailable(accountLimit.optInt("available"));
                            account.setFrozenAmount(accountLimit.optInt("frozenAmount"));
                            SharedPrefsHelper.getInstance().setCashAccount(account);
                        } else {
                            // Clearing the stored account makes the apply button take its
                            // null-account branches.
                            SharedPrefsHelper.getInstance().setCashAccount(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ButterKnife.bind must come before initStatusBar, because that method pads the bound title
     * layout. The receiver registered here is unregistered in onDestroy, and the two calls must
     * stay paired.
     */
    @Override
    protected void setLayout() {
        context = this;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initStatusBar();
        startLocation();
        pushReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belnotix.loan.GeTui");
        registerReceiver(pushReceiver, filter);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络开小差啦 请稍后再试");
        }
    }

    /**
     * initSlidingMenu runs before loadEnvironment and the avatar loads, because both write to menu
     * views that exist only after it.
     */
    @Override
    protected void initData() {

        mHeader.setBorderWidth(4);
        mHeader.setBorderColor(getResources().getColor(R.color.white_25));
        initSlidingMenu();
        loadEnvironment();

        if (SharedPrefsHelper.getInstance().isUserLogin()) {
            UserBean userBean = SharedPrefsHelper.getInstance().getLoginUser();
            ImageLoader.loadImage(this, userBean.getAvatar(), mHeader, R.mipmap.list_msg_img_n3);
            ImageLoader.loadImage(this, userBean.getAvatar(), mLeftMenuHeader, R.mipmap.list_msg_img_n2);
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * Each push reloads the bill list, which clears the list and redraws the bill card.
     */
    @Override
    protected void onPushInfo(String pushInfo) {
        super.onPushInfo(pushInfo);
        Log.d("个推2", pushInfo);
        loadBillList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Matches the registerReceiver call in setLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pushReceiver);
    }

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms closes
     * the app.
     */
    public long lastBackPressTime = 0;

    /**
     * While the avatar popup is showing, any key only closes it. Otherwise back presses at 0 ms
     * and 1500 ms exit, while presses at 0 and 2500 ms show the toast twice. super is never
     * called, and every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    /**
     * Resets the avatar, phone and counters to the logged-out state and shows the intent's
     * logoutMsg when the session has been cleared. The dialog is built only the first time; after
     * that the same dialog is shown again if it is hidden.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (!SharedPrefsHelper.getInstance().isUserLogin()) {
            mLeftMenuHeader.setImageResource(R.mipmap.list_msg_img_n2);
            mHeader.setImageResource(R.mipmap.list_msg_img_n3);
            mLeftMenuPhone.setText("");
            mLeftMenuLeft.setText("0");
            mLeftMenuMiddle.setText("0");
            mLeftMenuRight.setText("0");

            String logoutMsg = intent.getStringExtra("logoutMsg");
            if (logoutDialog == null) {
                logoutDialog = new CommonDialog.OneButtonDialogBuilder(getActivity())
                        .createView()
                        .setMessage(logoutMsg)
                        .buildAndShow();
            } else {
                if (!logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Code 2 carries the single camera result, and code 3 carries the storage pair shared by
     * camera, gallery and APK download. pendingPermissionAction tells the three apart. For
     * example, a gallery tap without storage sets it to 2, a grant calls openGallery and resets it
     * to 0, and the early return skips super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "请允许调用系统相机,否则无法进行拍照", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            if (grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissionAction == 1) {
                    openCamera();
                    pendingPermissionAction = 0;
                    return;
                } else if (pendingPermissionAction == 2) {
                    openGallery();
                    pendingPermissionAction = 0;
                    return;
                } else {
                    //下载APK
                    new ApkDownloader(this, apkDownloadUrl).startDownload();
                }

            } else {
                // A non-zero pending action means the avatar flow was waiting; otherwise the
                // denial came from the update download.
                if (pendingPermissionAction != 0) {
                    pendingPermissionAction = 0;
                    Toast.makeText(this, "请允许调用存储权限,否则无法上传头像", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, "请允许调用存储权限,否则无法进行更新", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only RESULT_OK is handled. A cancelled camera, picker, login or settings screen leaves the
     * state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    // The camera wrote the full image to imagePath. It is decoded, scaled toward
                    // 512x512 and written back over the same file as JPEG at quality 80 before the
                    // upload.
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                    bmp = scaleBitmap(bmp, 512, 512);
                    try {
                        File file = new File(imagePath);
                        FileOutputStream fileos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, fileos);
                        fileos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadAvatar();
                    break;
                case 1002:
                    // A gallery pick gets its own new file for the scaled copy, so the chosen
                    // image is never overwritten.
                    Uri uri = data.getData();
                    File dic = new File(StoragePaths.cashloanDir);
                    if (!dic.exists()) {
                        dic.mkdirs();
                    }
                    File file = new File(dic, "/IMG" + System.currentTimeMillis() + ".jpg");
                    imagePath = file.getAbsolutePath();


                    try {
                        Bitmap bitmap = null;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
                        String img_path;
                        // Without a cursor, the URI path itself is used as the file path.
                        if (actualimagecursor == null) {
                            img_path = uri.getPath();
                        } else {
                            actualimagecursor.moveToFirst();
                            //获取图片的完整路径
                            int actual_image_column_index = actualimagecursor
                                    .getColumnIndex(proj[0]);
                            img_path = actualimagecursor
                                    .getString(actual_image_column_index);
                            actualimagecursor.close();
                        }
                        // Decoded from the resolved path, scaled and written to the new file,
                        // which uploadAvatar then reads through imagePath.
                        bitmap = BitmapFactory.decodeFile(img_path);
                        bitmap = scaleBitmap(bitmap, 512, 512);
                        FileOutputStream fileos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileos);
                        fileos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadAvatar();
                    break;
                // After login the avatar and formatted phone appear at once, with zeros in the
                // counters. onResume runs after this result and reloads the real status and bills.
                case 1003:
                    UserBean userBean = SharedPrefsHelper.getInstance().getLoginUser();
                    ImageLoader.loadImage(this, userBean.getAvatar(), mHeader, R.mipmap.list_msg_img_n3);
                    ImageLoader.loadImage(this, userBean.getAvatar(), mLeftMenuHeader, R.mipmap.list_msg_img_n2);
                    mLeftMenuPhone.setText(StringUtils.formatPhone(userBean.getUsername()));
                    mLeftMenuLeft.setText("0");
                    mLeftMenuMiddle.setText("0");
                    mLeftMenuRight.setText("0");
                    break;
                // Settings returning RESULT_OK restores the logged-out avatar and zero counters;
                // onResume then takes its logged-out branch.
                case 1004:
                    mLeftMenuHeader.setImageResource(R.mipmap.list_msg_img_n2);
                    mHeader.setImageResource(R.mipmap.list_msg_img_n3);
                    mLeftMenuPhone.setText("");
                    mLeftMenuLeft.setText("0");
                    mLeftMenuMiddle.setText("0");
                    mLeftMenuRight.setText("0");
                    break;
            }
        }
    }

    /**
     * Runs on every return to the screen. A logged-in user triggers both status and bill reloads;
     * otherwise the menu is cleared and only the loan background is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (SharedPrefsHelper.getInstance().isUserLogin()) {
            loadUserAndLoanStatus();
            loadBillList();
            mLeftMenuPhone.setText(StringUtils.formatPhone(SharedPrefsHelper.getInstance().getLoginUser().getUsername()));
        } else {
            mLeftMenuPhone.setText("");
            mLeftMenuLeft.setText("0");
            mLeftMenuMiddle.setText("0");
            mLeftMenuRight.setText("0");
            mLeftCirclePoint.setVisibility(View.GONE);
            mRelayLayout.setVisibility(View.GONE);
            mLoanBg.setVisibility(View.VISIBLE);
        }
    }
}
