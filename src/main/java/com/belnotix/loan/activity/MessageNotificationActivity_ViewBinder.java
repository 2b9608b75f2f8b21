/*
 * Butter Knife entry point for this activity: bind returns a new MessageNotificationActivityBinder
 * built from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageNotificationActivity_ViewBinder implements ViewBinder<MessageNotificationActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageNotificationActivity target, Object source) {
    return new MessageNotificationActivityBinder<>(target, finder, source);
  }
}
