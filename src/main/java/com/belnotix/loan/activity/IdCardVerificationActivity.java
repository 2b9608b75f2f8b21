package com.belnotix.loan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.HttpClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captures three ID card photos (front, back, hand-held). Each photo is uploaded as soon as it is
 * taken, and the three returned server paths are submitted together.
 */
public class IdCardVerificationActivity extends BaseActivity {

    @BindView(R.id.iv_id_card_front)ImageView iv_id_card_front;// 身份证正面照
    @BindView(R.id.iv_id_card_back)ImageView iv_id_card_back;// 身份证反面照
    @BindView(R.id.iv_hand_id_card)ImageView iv_hand_id_card; // 身份证手持照
    @BindView(R.id.head_right_tv)TextView mRightBtn;
    @BindView(R.id.head_iv_back) ImageView head_iv_back;

    /**
     * Set in openCamera and read again in onActivityResult and uploadIdImage, so only one capture
     * can be in progress at a time.
     */
    private String imagePath; // 拍照临时图片
    private ImageView currentImageView; // 当前予操作ImageView
    private Bitmap currentBitmap; //当前图片
    /**
     * Server-side paths returned for each uploaded photo. Empty or null means that photo is not
     * uploaded yet, which blocks submitIdImages.
     */
    private String frontImagePath;
    private String backImagePath;
    private String handImagePath;
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Matched in onActivityResult to recognise the camera result.
     */
    private final int captureRequestCode = 1000;
    /**
     * 1 front, 2 back, 3 hand-held, set in onClick before capture. uploadIdImage reads it both
     * when building the request and when storing the returned path, so it must not change until
     * the upload response arrives. With 0 no type is sent.
     */
    private int imageType = 0;


    /**
     * Re-encodes as JPEG and lowers the quality by 10 each pass until the data is at most 100 KB
     * or quality 10 has been tried. It then decodes the result into a new Bitmap. The input bitmap
     * is recycled here, so callers must not use it afterwards.
     */
    private static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division, so data up to 102399 bytes counts as 100 KB and stops the loop.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于 100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
            // Qualities tried are 100, 90, ... 10; after the pass at 10, options becomes 0 and the
            // loop ends.
            if (options <= 0)// 如果图片的质量已降到最低则，不再进行压缩
                break;
        }
        bitmap.recycle();// 可以销毁位图的像素数据
        ByteArrayInputStream bais = new ByteArrayInputStream(baos
                .toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        bitmap = BitmapFactory.decodeStream(bais, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 缩放至指定尺寸 如原始尺寸：1280X720 缩放：320X180
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, final int w, final int h) {
        int beWidth = bitmap.getWidth();
        int beHeight = bitmap.getHeight();
        float sx = (float) w / beWidth;
        float sy = (float) h / beHeight;

        Matrix matrix = new Matrix();

        if (sx > sy) {
            matrix.postScale(sy, sy); // 按照高度来压缩
        } else {
            matrix.postScale(sx, sx); // 短图 按照宽度压缩
        }

        // The source bitmap is not recycled here; the filter flag smooths the scaled pixels.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, beWidth, beHeight, matrix, true);

        return bmp;
    }

    /**
     * Entry to the capture flow: camera permission first, then storage, then openCamera. Each
     * missing permission is requested, and the flow resumes in onRequestPermissionsResult.
     */
    private void startCapture() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Request code 2 marks the camera request; its result continues to checkStoragePermission.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, cameraPermissions, 2);
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 2);
        }
    }

    /**
     * Request code 1 marks the storage request; its result continues to openCamera.
     */
    private void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            openCamera();
        }
    }

    private void openCamera(){
        File directory = new File(StoragePaths.cashloanDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "/IMG" + System.currentTimeMillis() + ".jpg");
        imagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputFileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(getActivity(), "com.belnotix.loan.fileprovider", file);
        } else {
            outputFileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, captureRequestCode);
    }

    /**
     * Uploads the file at imagePath under the type chosen by imageType. On success the preview is
     * shown and data.path is stored for that type. A 401 clears the saved login state and opens
     * MainActivity with the server message.
     */
    private void uploadIdImage(){

        showLoadingMessage("上传图片中");
        RequestParams params = new RequestParams();
        switch (imageType){
            case 1:
                params.put("type", "idphoto.front");
                break;
            case 2:
                params.put("type", "idphoto.back");
                break;
            case 3:
                params.put("type", "idphoto.hand");
                break;
        }
        // If the file is missing, the exception is only logged and the request is still sent.
        try{
            params.put("filedata", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        HttpClient.postRequest("common/imgUpload", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                hideLoading();
                String response = new String(bytes);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if(code == CODE_SUCCESS){
                        // The preview changes only after the server accepts the upload, so a
                        // rejected upload leaves the previous image in place.
                        if(currentImageView != null && currentBitmap != null){
                            currentImageView.setImageBitmap(currentBitmap);
                        }
                        // These cases must stay in step with the type values set in the request
                        // above.
                        switch (imageType){
                            case 1:
                                frontImagePath = jsonObject.optJSONObject("data").optString("path");
                                break;
                            case 2:
                                backImagePath = jsonObject.optJSONObject("data").optString("path");
                                break;
                            case 3:
                                handImagePath = jsonObject.optJSONObject("data").optString("path");
                                break;
                        }
                        showToast("上传图片成功");
                    }else if(code == CODE_UNAUTHORIZED){
                        // Clear every saved login field before leaving, so the next screen sees a
                        // logged-out state.
                        SharedPrefsHelper.getInstance().setLoginToken(null);
                        SharedPrefsHelper.getInstance().setLoginUser(null);
                        SharedPrefsHelper.getInstance().setUserLogin(false);
                        SharedPrefsHelper.getInstance().setPersonInfo(null);
                        SharedPrefsHelper.getInstance().setLoginUserStatus(null);

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("logoutMsg", jsonObject.optString("msg"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        showToast(jsonObject.optString("msg"));
                    }
                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                hideLoading();
            }
        });
    }

    /**
     * All three paths are required before submitting. The submit button, disabled in onClick, is
     * re-enabled on every outcome so the user can retry. A non-success reply clears all three
     * paths and previews, so all photos must be taken again.
     */
    private void submitIdImages(){
        if(StringUtils.isEmpty(frontImagePath) || StringUtils.isEmpty(backImagePath) || StringUtils.isEmpty(handImagePath)){
            showToast("请完成全部图片上传");
            mRightBtn.setClickable(true);
            return;
        }

        showLoading();
        HashMap<String,String> datas = new HashMap<>();
        datas.put("idphoto.front", frontImagePath);
        datas.put("idphoto.back", backImagePath);
        datas.put("idphoto.hand", handImagePath);
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/idphoto", datas, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
                mRightBtn.setClickable(true);
            }

            @Override
            public void onSuccess(List<?> list) {
                hideLoading();
                mRightBtn.setClickable(true);
                // The first list element is the raw response text.
                String response = (String) list.get(0);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("身份证上传", jsonObject.toString());
                    if(jsonObject.optInt("code") == CODE_SUCCESS){
                        finish();
                    }else{
                        showToast(jsonObject.optString("msg"));
                        frontImagePath = "";
                        backImagePath = "";
                        handImagePath = "";
                        iv_id_card_front.setImageBitmap(null);
                        iv_id_card_back.setImageBitmap(null);
                        iv_hand_id_card.setImageBitmap(null);
                    }
                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_idcard_confirm);
        setTitleAndRight("身份证认证", "确定");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * Decodes the captured file and scales it to fit 800x800. It then overwrites the same file as
     * JPEG quality 80, which is the file uploaded, and builds the preview bitmap. The file must be
     * written before compressBitmap, because that method recycles the bitmap it receives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case captureRequestCode:
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    bitmap = scaleBitmap(bitmap, 800, 800);
                    try{
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(imagePath));
                        bitmap.compress(Bitmap.CompressFormat.JPEG,80,fileOutputStream);
                        fileOutputStream.close();
                    }catch (IOException fe){
                        fe.printStackTrace();
                    }
                    currentBitmap = compressBitmap(bitmap);
                    uploadIdImage();
                    break;

            }
        }
    }

    /**
     * Each photo view records itself and its imageType before the permission flow starts. The
     * submit button is disabled until the request completes, so repeated taps send only one
     * submission.
     */
    @OnClick({R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.iv_hand_id_card, R.id.head_iv_back, R.id.head_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_front: // 正面照
                currentImageView = (ImageView)view;
                imageType = 1;
                startCapture();
                break;
            case R.id.iv_id_card_back: // 反面照
                currentImageView = (ImageView)view;
                imageType = 2;
                startCapture();
                break;
            case R.id.iv_hand_id_card: // 手持照
                currentImageView = (ImageView)view;
                imageType = 3;
                startCapture();
                break;
            case R.id.head_right_tv:
                mRightBtn.setClickable(false);
                submitIdImages();
                break;
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    /**
     * Code 2 (camera) continues to the storage check. Code 1 (storage) needs both grants before
     * opening the camera. Any denial shows a toast and ends the flow, and the user must tap the
     * photo again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkStoragePermission();
            } else {
                Toast.makeText(this, "请允许调用系统相机,否则无法进行拍照", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "请允许使用存储权限,否则无法获取照片", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only warns; the screen stays usable offline.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showToast("网络开小差啦 请稍后再试");
        }
    }
}
