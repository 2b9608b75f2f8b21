/*
 * Keeps one app-wide Volley queue; initRequestQueue must run first, or addToRequestQueue drops
 * each request and returns null.
 */
package com.belnotix.loan.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder
{
  public static RequestQueue requestQueue;

  public static <T> Request<T> addToRequestQueue(Request<T> request)
  {
    if (requestQueue != null)
      return requestQueue.add(request);
    return null;
  }

  public static void initRequestQueue(Context context)
  {
    requestQueue = Volley.newRequestQueue(context);
    // Volley.newRequestQueue already starts the queue; start stops and restarts its dispatchers.
    requestQueue.start();
  }
}
