/*
 * Defers reading the device id of a stored slot index until this function object is invoked.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager

private class DeviceIdSlotBlock(private val telephonyManager: TelephonyManager,
    private val slot: Int) : Function0<String?> {
  override fun invoke(): String? {
    val call = telephonyManager.getDeviceId(slot)
    return call
  }
}
