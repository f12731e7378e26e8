/*
 * Defers reading the network operator name into a function object that returns it when invoked.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager

private class NetworkOperatorNameBlock(private val telephonyManager: TelephonyManager) : Function0<String> {
  override fun invoke(): String {
    val call = telephonyManager.networkOperatorName
    return call
  }
}
