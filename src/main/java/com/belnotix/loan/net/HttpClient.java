package com.belnotix.loan.net;

import com.belnotix.loan.util.SharedPrefsHelper;
import com.d.a.a.a_2;
import com.d.a.a.c;
import com.d.a.a.o;

/**
 * http(ps)请求类
 */
public class HttpClient
{
  private static a_2 client = new a_2(false, 80, 443);

  /**
   * Always prepends the base URL, so url must be a relative path. Unlike ApiClient, absolute URLs
   * are not recognized.
   */
  private static String buildUrl(String paramString)
  {
    return ApiConfig.getBaseUrl() + paramString;
  }

  public static void postRequest(String url, o params, c responseHandler)
  {
    String str = buildUrl(url);
    client.a(20000);
    if (SharedPrefsHelper.getInstance().isUserLogin())
      client.a("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
    client.a("X-App-Version", "1.0.0");
    client.a("User-Agent", "Android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
    // Rebuilt on each call because it embeds the current time.
    client.a("X-Request-Info", ApiClient.buildRequestInfo());
    client.a(str, params, responseHandler);
  }
}
