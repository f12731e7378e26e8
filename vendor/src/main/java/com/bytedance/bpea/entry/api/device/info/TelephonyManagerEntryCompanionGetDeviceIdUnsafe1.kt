/*
 * Defers reading the TelephonyManager device id into a function object that returns it when
 * invoked.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager

private class DeviceIdBlock(private val telephonyManager: TelephonyManager) : Function0<String?> {
  override fun invoke(): String? {
    val call = telephonyManager.deviceId
    return call
  }
}
