/*
 * Computes app storage paths: fixed folders under the shared storage root, upload and cache
 * folders set by the constructor, a choice between external and internal files directories, and
 * the installed version code.
 */
package com.belnotix.loan.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class StoragePaths {

  public static final String cashloanDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cashloan";
  public static final String testDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test";
  public static String cacheDir;
  public static String uploadPicDir;

  /**
   * The constructor writes static fields, so each new instance overwrites the paths for all
   * readers; getExternalCacheDir returns null when shared storage is unavailable, and this line
   * then throws.
   */
  public StoragePaths(Context context) {
    uploadPicDir = context.getFilesDir().getAbsolutePath() + "/cashLoan/upload_pic";
    cacheDir = context.getExternalCacheDir().getAbsolutePath() + "/cashLoan/cache";
  }

  /**
   * Uses the external files directory when media is mounted or storage is built in, and internal
   * files otherwise.
   */
  public static String getStorageDir(Context context) {
    if (("mounted".equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable()))
      return context.getExternalFilesDir(null).getPath();
    return context.getFilesDir().getPath();
  }

  public static int getVersionCode(Context context) {
    PackageManager packageManager = context.getPackageManager();
    int versionCode;
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
      if (versionCode == 0)
          return versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      // A failed package lookup gives 0.
      versionCode = 0;
    }
    return versionCode;
  }
}
