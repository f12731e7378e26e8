/*
 * Defers reading the network country ISO code into a function object that returns it when invoked.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager

private class NetworkCountryIsoBlock(private val telephonyManager: TelephonyManager) : Function0<String> {
  override fun invoke(): String {
    val call = telephonyManager.networkCountryIso
    return call
  }
}
