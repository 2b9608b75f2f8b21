package com.belnotix.loan.net;

import java.util.List;

public abstract interface RequestCallback
{
  public abstract void onFailure();

  /**
   * May receive a one-element list holding the response text.
   */
  public abstract void onSuccess(List<?> paramList);
}
