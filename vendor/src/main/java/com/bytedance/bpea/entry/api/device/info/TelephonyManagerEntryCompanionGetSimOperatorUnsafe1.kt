/*
 * Defers reading the SIM operator code into a function object; a null from the platform passes
 * through.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager

private class SimOperatorBlock(private val telephonyManager: TelephonyManager) : Function0<String?> {
  override fun invoke(): String? {
    val call = telephonyManager.simOperator
    return call
  }
}
