/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download finishes. startDownload must run first. It gets the DownloadManager, enqueues the
 * request, stores the returned download id through SharedPrefsHelper, and registers a receiver for
 * download-complete broadcasts. When a broadcast arrives, queryDownloadStatus reads that stored id
 * back and checks the download's status. It then either hands the saved file to installApk or
 * removes a failed download. The context sits in a static field, so the most recently constructed
 * instance decides which context every instance uses.
 */
package com.belnotix.loan.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * <br/> 下载器类,主要功能即下载Apk文件，并弹出安装界面
 */
public class ApkDownloader {
    /**
     * Null until startDownload assigns it, and queryDownloadStatus relies on that having happened.
     */
    private  DownloadManager downloadManager;
    private  String apkUrl;
    private static Context appContext;


    public ApkDownloader(Context context, String apkUrl) {
        appContext = context;
        this.apkUrl = apkUrl;
    }


    //查询进度
    private  void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //根据返回的唯一标识ID--enqueue
        query.setFilterById(SharedPrefsHelper.getInstance().getUpdateApk());
        // The query is filtered on the single stored id, so it yields at most one row. An id that
        // matches no download gives an empty cursor, and the method only closes it.
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        LogUtil.verbose("down", "STATUS_PAUSED");
                    case DownloadManager.STATUS_PENDING:
                        LogUtil.verbose("down", "STATUS_PENDING");
                    case DownloadManager.STATUS_RUNNING:
                        //正在下载，不做任何事情
                        LogUtil.verbose("down", "STATUS_RUNNING");
                        break;
                    // On success the local filename column holds the path of the saved APK, which
                    // goes straight to the installer.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //完成
                        int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String fileUri = cursor.getString(fileUriIdx);
                        LogUtil.verbose("down", "下载完成 "+fileUri);
                        installApk(new File(fileUri));
                        break;
                    // A failed download is removed by the same stored id, and
                    // DownloadManager.remove also deletes any partial file.
                    case DownloadManager.STATUS_FAILED:
                        LogUtil.verbose("down", "STATUS_FAILED");
                        //清除已下载的内容
                        downloadManager.remove(SharedPrefsHelper.getInstance().getUpdateApk());
                        break;
            }
        }
        cursor.close();
    }

    /**
     * The intent's own download id is never read; the status check always uses the id stored in
     * preferences.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    };


    /**
     * 开始下载
     */
    public void startDownload() {
        downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 允许使用的网络类型，可以选择多种
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 是否允许漫游
        request.setAllowedOverRoaming(false);
        request.setTitle("微速贷下载");

        // 设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, so a URL ending in .apk maps to the
        // package-archive type. A missing or unknown extension yields null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(apkUrl)
        );
        request.setMimeType(mimeString);

        // 在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // 保存到外部存储的公共目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "微速贷" + ".apk");
        // 将下载请求加入下载队列
        SharedPrefsHelper.getInstance().setUpdateApk(downloadManager.enqueue(request));
        // 注册下载广播执行监听
        appContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    protected void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setData(Uri.fromFile(apkFile));
        // setData on the previous line clears the type set two lines earlier, so this call sets
        // the URI and the type together.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

}
