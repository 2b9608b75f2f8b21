/*
 * Sends HTTP requests through the shared Volley queue, either as a string request with form
 * parameters or as a JSON request whose body is built from the parameter map. Both paths resolve
 * relative URLs against ApiConfig's base URL, attach the same fixed headers, a signed
 * X-Request-Info value and, when logged in, the saved token, and use a one-retry policy. Each call
 * stores its URL, response class and callback in instance fields that the inner listeners read
 * when the response arrives, so a second request started on the same instance before the first
 * returns makes the first request's listeners report to the second callback.
 */
package com.belnotix.loan.net;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.belnotix.loan.TApplication;
import com.belnotix.loan.activity.MainActivity;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.util.DeviceUtil;
import com.belnotix.loan.util.HashUtil;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http(ps)请求类
 */
public class ApiClient {
    /**
     * Read by the listeners at delivery time rather than captured per request; replaced by every
     * call that passes a non-null callback.
     */
    private RequestCallback callback;
    private StringRequest stringRequest;
    private JsonObjectRequest jsonRequest;
    private Class<?> responseClass;
    private String url;

    /**
     * Builds the X-Request-Info value from the millisecond time, the device id and a hash of the
     * user agent, app version, that same time, device id and a fixed secret, joined with no
     * separators. With time T and device id D, the result is T + D + hash(agent + "1.0.0" + T + D
     * + secret). Each call reads the clock again, so every header gets a fresh value.
     */
    public static String buildRequestInfo() {
        String time = "" + System.currentTimeMillis();
        Log.d("time", time);
        String deviceId = DeviceUtil.getDeviceId(TApplication.getInstance().getBaseContext());
        String userAgent = "Android," + Build.VERSION.RELEASE + "," + Build.MANUFACTURER + " " + Build.MODEL;
        String requestInfo;
        try {
            requestInfo = time + deviceId + HashUtil.hash(
                    userAgent + "1.0.0" + time + deviceId + "YOUR_REQUEST_SIGN_SECRET");
            Log.d("tiem", requestInfo);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            requestInfo = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            requestInfo = null;
        }
        return requestInfo;
    }

    public Class<?> getResponseClass() {
        return this.responseClass;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns without queuing anything when the URL is null or empty or the callback is null; in
     * the second case the URL and response class have already been stored.
     */
    public void requestString(String url, final Map<String, String> params,
                              Class<?> responseClass, final Map<String, String> headers, int method, RequestCallback requestCallback) {
        if (url == null || url.equals("")) {
            return;
        }
        setUrl(url);
        setResponseClass(responseClass);
        if (requestCallback == null) {
            return;
        }
        setCallback(requestCallback);
        if (!this.url.contains("http://") && !this.url.contains("https://")) {
            this.url = ApiConfig.getBaseUrl() + this.url;
        }
        this.stringRequest = new StringRequest(method, this.url, new StringSuccessListener(), new ErrorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs form-encoded as the body; a null map becomes an empty
                // one, so no parameters are sent.
                if (params == null) {
                    return new HashMap<>();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Caller headers go in first, so the fixed headers written after them win on a
                // shared key; a caller's own User-Agent, for example, is replaced.
                HashMap<String, String> requestHeaders = new HashMap<>();
                if (headers != null) {
                    requestHeaders.putAll(headers);
                }
                requestHeaders.put("X-App-Version", "1.0.0");
                requestHeaders.put("User-Agent",
                        "Android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                requestHeaders.put("Content-type", "application/json");
                requestHeaders.put("X-Request-Info", ApiClient.buildRequestInfo());
                // The token is read from SharedPrefsHelper each time headers are built, so a login
                // or logout between queuing and sending takes effect.
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    requestHeaders.put("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
                }
                return requestHeaders;
            }
        };
        // The first timeout is 20 000 ms, with one retry and a backoff multiplier of 1, so the
        // retry's timeout grows by 20 000 × 1 to 40 000 ms and an unreachable server is reported
        // after about 60 s.
        this.stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        // If RequestQueueHolder.initRequestQueue has not run, this returns null and the request is
        // never sent, so no listener and no callback is ever called.
        RequestQueueHolder.addToRequestQueue(this.stringRequest);
    }

    public void requestJson(String url, final Map<String, String> params,
                            Class<?> responseClass, final Map<String, String> headers, int method, RequestCallback requestCallback) {
        if (url == null || url.equals("")) {
            return;
        }
        setUrl(url);
        setResponseClass(responseClass);
        if (requestCallback == null) {
            return;
        }
        setCallback(requestCallback);
        if (!this.url.contains("http://") && !this.url.contains("https://")) {
            this.url = ApiConfig.getBaseUrl() + this.url;
        }
        JSONObject body = null;
        if (params != null) {
            body = new JSONObject(params);
        }
        this.jsonRequest = new JsonObjectRequest(method, this.url, body, new JsonSuccessListener(), new ErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap requestHeaders = new HashMap();
                if (headers != null) {
                    requestHeaders.putAll(headers);
                }
                requestHeaders.put("X-App-Version", "1.0.0");
                requestHeaders.put("User-Agent",
                        "Android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                requestHeaders.put("X-Request-Info", ApiClient.buildRequestInfo());
                requestHeaders.put("Content-type", "application/json");
                if (SharedPrefsHelper.getInstance().isUserLogin()) {
                    requestHeaders.put("X-Auth-Token", SharedPrefsHelper.getInstance().getLoginToken());
                }
                return requestHeaders;
            }
        };
        this.jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueHolder.addToRequestQueue(this.jsonRequest);
    }

    private class JsonSuccessListener implements Response.Listener<JSONObject> {
        public JsonSuccessListener() {
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            // A body whose code equals BaseActivity.CODE_UNAUTHORIZED clears the saved token,
            // user, login flag, personal info and user status, reports failure, then opens
            // MainActivity with the server's msg as the extra logoutMsg. FLAG_ACTIVITY_NEW_TASK is
            // needed because the start comes from the application context, not from an activity.
            if (jsonObject.optInt("code") == BaseActivity.CODE_UNAUTHORIZED) {
                SharedPrefsHelper.getInstance().setLoginToken(null);
                SharedPrefsHelper.getInstance().setLoginUser(null);
                SharedPrefsHelper.getInstance().setUserLogin(false);
                SharedPrefsHelper.getInstance().setPersonInfo(null);
                SharedPrefsHelper.getInstance().setLoginUserStatus(null);
                callback.onFailure();
                String logoutMsg = jsonObject.optString("msg");
                Intent intent = new Intent(TApplication.getInstance(), MainActivity.class);
                intent.putExtra("logoutMsg", logoutMsg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TApplication.getInstance().startActivity(intent);
                return;
            }
            // With no response class, the body is handed on as a one-element list holding its JSON
            // text.
            if (getResponseClass() == null) {
                List list = new ArrayList();
                list.add(jsonObject.toString());
                callback.onSuccess(list);
                return;
            }
            if (callback == null) {
                return;
            }
            List objects = null;
            if ((objects != null) && (!objects.isEmpty())) {
                callback.onSuccess(null);
            }
        }
    }

    private class ErrorListener implements Response.ErrorListener {
        public ErrorListener() {
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (callback == null) {
                return;
            }
            // Only an HTTP 500 shows the toast; other statuses, and errors with no response such
            // as timeouts, go straight to onFailure. For example, a 404 gives onFailure alone,
            // while a 500 gives the toast and then onFailure.
            if ((volleyError != null) && (volleyError.networkResponse != null) && (volleyError.networkResponse.statusCode == 500)) {
                Toast.makeText(TApplication.instance, "服务器异常", Toast.LENGTH_LONG).show();
            }
            volleyError.printStackTrace();
            callback.onFailure();
        }
    }

    private class StringSuccessListener implements Response.Listener<String> {
        public StringSuccessListener() {
        }

        @Override
        public void onResponse(String response) {
            try {
                // The body must parse as JSON before anything else; text that does not parse falls
                // through to the JSONException branch below.
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.optInt("code") == BaseActivity.CODE_UNAUTHORIZED) {
                    SharedPrefsHelper.getInstance().setLoginToken(null);
                    SharedPrefsHelper.getInstance().setLoginUser(null);
                    SharedPrefsHelper.getInstance().setUserLogin(false);
                    SharedPrefsHelper.getInstance().setPersonInfo(null);
                    SharedPrefsHelper.getInstance().setLoginUserStatus(null);
                    callback.onFailure();
                    String logoutMsg = jsonObject.optString("msg");
                    Intent intent = new Intent(TApplication.getInstance(), MainActivity.class);
                    intent.putExtra("logoutMsg", logoutMsg);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TApplication.getInstance().startActivity(intent);
                } else {
                    try {
                        // With no response class, the raw body string is passed as the single list
                        // element.
                        if (getResponseClass() == null) {
                            List list = new ArrayList();
                            list.add(response);
                            callback.onSuccess(list);
                        } else {
                            if (callback == null) {
                                return;
                            }
                            List objects = null;
                            if ((objects != null) && (!objects.isEmpty())) {
                                callback.onSuccess(null);
                            }
                        }
                    } catch (Exception e) {
                        // An exception thrown from inside the callback's own onSuccess also lands
                        // here, so that callback then receives onFailure as well.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                            Toast.makeText(TApplication.instance, "服务器异常", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Response body is not JSON: report it as a server error
                if (callback != null) {
                    callback.onFailure();
                    Toast.makeText(TApplication.instance, "服务器异常", Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
