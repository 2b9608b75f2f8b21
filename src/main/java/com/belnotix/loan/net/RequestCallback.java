/*
 * ApiClient reports request outcomes to these two methods.
 */
package com.belnotix.loan.net;

import java.util.List;

public interface RequestCallback
{
  public void onFailure();

  public void onSuccess(List<?> list);
}
