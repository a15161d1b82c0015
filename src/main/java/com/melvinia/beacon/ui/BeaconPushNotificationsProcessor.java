package com.melvinia.beacon.ui;

import android.content.Context;

import com.melvinia.beacon.internal.domain.model.BeaconNotification;

import app.koin.KoinServiceLocator;
import app.koin.KoinModules;

import java.util.Map;

import kotlin.Lazy;

import app.filter.MapPredicate;

import timber.log.Timber;

/**
 * methods for message push.
 */

public class BeaconPushNotificationsProcessor {

  private Lazy<MapPredicate> pushMessagingHandlerLazy;

  /**
   * Returns an instance of BeaconPushNotificationsProcessor.
   */
  public BeaconPushNotificationsProcessor() {
    // The handler is resolved on first use, after process has started Koin.
    pushMessagingHandlerLazy = KoinServiceLocator.lazyInject(MapPredicate.class);
  }

  /**
   * Processes a pushed message.
   * @param context context
   * @param pushMessage the message being pushed
   */
  public boolean process(Context context, Map<String, String> pushMessage) {

    // Non-Beacon messages return false without starting Koin.
    if (isBeaconNotification(pushMessage)) {
      KoinModules.KoinHolder koinHolder = KoinModules.KoinHolder;
      // Koin must be started before getValue, because the lazy resolves the handler from it.
      koinHolder.start(context, koinHolder.getDefaultModules());

      return pushMessagingHandlerLazy.getValue().matches(pushMessage);

    } else {
      Timber.w("Can't process notification as it is not a Beacon Notification");
      return false;
    }

  }

  /**
   * Returns whether this is a notification from Beacon.
   * @param pushMessage Push message
   * @return Whether this is a notification from Beacon
   */
  public static Boolean isBeaconNotification(Map<String, String> pushMessage) {
    // The check is made on the message map alone, without Koin.
    return BeaconNotification.Companion.isBeaconNotification(pushMessage);
  }
}
