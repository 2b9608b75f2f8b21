/*
 * Posts form parameters asynchronously to the base URL plus a path, sending the same app headers
 * as ApiClient.
 */
package com.belnotix.loan.net;

import com.belnotix.loan.util.SharedPrefsHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * http(ps)请求类
 */
public class HttpClient
{
  /**
   * One client is shared by all calls; headers added to it persist across requests, and each
   * addHeader replaces any earlier value under the same name.
   */
  private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

  private static String buildUrl(String path)
  {
    return ApiConfig.getBaseUrl() + path;
  }

  public static void postRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
  {
    // The 20 s timeout is set again on every call.
    client.setTimeout(20000);
    if (SharedPrefsHelper.getInstance().isUserLogin())
      client.addHeader("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
    client.addHeader("X-App-Version", "1.0.0");
    client.addHeader("User-Agent", "Android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
    client.addHeader("X-Request-Info", ApiClient.buildRequestInfo());
    client.post(buildUrl(url), params, responseHandler);
  }
}
