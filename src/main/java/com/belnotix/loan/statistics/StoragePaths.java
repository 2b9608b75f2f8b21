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
   * Assigns the static fields, so cacheDir and uploadPicDir stay null until an instance is built.
   * Each new instance overwrites them.
   */
  public StoragePaths(Context paramContext) {
    uploadPicDir = paramContext.getFilesDir().getAbsolutePath() + "/cashLoan/upload_pic";
    cacheDir = paramContext.getExternalCacheDir().getAbsolutePath() + "/cashLoan/cache";
  }

  /**
   * Uses external app files when storage is mounted or built in, and internal files otherwise.
   */
  public static String getStorageDir(Context paramContext) {
    if (("mounted".equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable()))
      return paramContext.getExternalFilesDir(null).getPath();
    return paramContext.getFilesDir().getPath();
  }

  /**
   * Returns 0 when the package lookup fails.
   */
  public static int getVersionCode(Context paramContext) {
    PackageManager localPackageManager = paramContext.getPackageManager();
    int i;
    try {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0);
      i = localPackageInfo.versionCode;
      if (i == 0)
          return i;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      i = 0;
    }
    return i;
  }
}
