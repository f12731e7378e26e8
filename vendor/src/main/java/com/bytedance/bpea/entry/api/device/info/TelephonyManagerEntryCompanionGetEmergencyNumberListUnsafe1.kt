/*
 * Defers fetching the emergency number map, integer keys to number lists, until this function
 * object is invoked, passing the platform map through.
 */
package com.bytedance.bpea.entry.api.device.info

import android.telephony.TelephonyManager
import android.telephony.emergency.EmergencyNumber

private class EmergencyNumberListBlock(private val telephonyManager: TelephonyManager) : Function0<Map<Int, List<EmergencyNumber>>> {
  override fun invoke(): Map<Int, List<EmergencyNumber>> {
    val call = telephonyManager.emergencyNumberList
    return call
  }
}
