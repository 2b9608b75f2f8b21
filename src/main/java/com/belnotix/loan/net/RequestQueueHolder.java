package com.belnotix.loan.net;

import android.content.Context;

import com.a.a.a.l;
import com.a.a.n;
import com.a.a.o;

public class RequestQueueHolder
{
  public static o requestQueue;

  /**
   * Returns null and drops the request until initRequestQueue has run.
   */
  public static <T> n<T> addToRequestQueue(n<T> paramn)
  {
    if (requestQueue != null)
      return requestQueue.a(paramn);
    return null;
  }

  /**
   * Must run before any ApiClient request is sent.
   */
  public static void initRequestQueue(Context paramContext)
  {
    paramContext.getApplicationContext();
    requestQueue = l.a(paramContext);
    requestQueue.a();
  }
}
