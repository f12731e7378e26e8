/*
 * Gates SubscriptionInfo.iccId behind BaseAuthEntry.checkAndCall under GET_ICC_ID and id 101500.
 * The plain extension catches BPEAException, prints it and returns an empty string, so "" marks a
 * caught exception while null passes through from the platform.
 */
package com.bytedance.bpea.entry.api.device.info

import android.os.Build
import android.telephony.SubscriptionInfo

import androidx.annotation.RequiresApi

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.api.device.info.DeviceInfoEntry.Companion.buildDeviceInfoContext
import com.bytedance.bpea.entry.common.BaseAuthEntry

class SubscriptionInfoEntry {

    companion object {

        const val GET_ICC_ID: String = "deviceInfo_subscriptionInfo_getIccId"

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @JvmStatic
        fun SubscriptionInfo.getIccId(cert: Cert?): String? {
            return try {
                this.getIccIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @JvmStatic
        fun SubscriptionInfo.getIccIdUnsafe(cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(
                    buildDeviceInfoContext(cert, GET_ICC_ID, 101500)) {
                // The labelled this targets the SubscriptionInfo receiver, and iccId resolves to
                // the platform's no-argument getter, not to this file's one-argument extension.
                this@getIccIdUnsafe.iccId
            }
        }
    }
}
