/*
 * Defines a network type enum that carries integer codes, and a private reflective check of
 * whether mobile data is switched on.
 */
package com.bytedance.sdk.veaccount;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * 网络工具类
 */
public class VENetworkUtils {

  public enum NetworkType {
    NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5), WIFI_MOBILE(6);
    /**
     * Integer code returned by getValue; here it matches each constant's declaration position, so
     * WIFI is 4.
     */
    final int nativeInt;

    NetworkType(final int i) {
      nativeInt = i;
    }

    public int getValue() {
      return nativeInt;
    }
  }

  /**
   * 移动数据是否打开
   *
   * @param context 上下文
   */
  private static boolean isMobileNetOpen(final Context context) {
    if (context == null) {
      return false;
    }
    try {
      final ConnectivityManager connectivity =
          (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (null == connectivity) {
        return false;
      } else {
        final Class<?> cm = connectivity.getClass();
        // Looks up the hidden getMobileDataEnabled by name; if it is absent, getDeclaredMethod
        // throws and the catch below returns false.
        Method isMobileDataEnabled =
                cm.getDeclaredMethod("getMobileDataEnabled");
        if (null != isMobileDataEnabled) {
          // Needed so invoke can call the method even when it is not public.
          isMobileDataEnabled.setAccessible(true);
          final Boolean aBoolean =
              (Boolean) isMobileDataEnabled.invoke(connectivity);
          return aBoolean;
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
