/*
 * Wraps a set of platform SubscriptionManager queries as extension functions, and routes each
 * platform call through an access-control step. The queries come in pairs. The Unsafe form builds
 * a device-info context from the caller's Cert, a string key and a numeric id, then passes the
 * platform call to BaseAuthEntry.checkAndCall as a lambda, so any BPEAException reaches the
 * caller. The plain form calls its Unsafe twin, prints any BPEAException and returns a fixed
 * fallback value in its place.
 */
package com.bytedance.bpea.entry.api.device.info

import android.Manifest
import android.os.Build
import android.os.ParcelUuid
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.api.device.info.DeviceInfoEntry.Companion.buildDeviceInfoContext
import com.bytedance.bpea.entry.common.BaseAuthEntry

/**
 * Holds no instance state. Every member lives in the companion object, so Java code reaches them
 * as static methods and fields.
 */
class SubscriptionManagerEntry {
    companion object {
        /**
         * Shared by every key below, so each key is this prefix plus the wrapped platform method's
         * name, for example "deviceInfo_subscriptionManager_isActiveSubscriptionId".
         */
        private const val PREFIX = "deviceInfo_subscriptionManager_"

        /**
         * The keys are public compile-time constants, and each one is used by exactly one Unsafe
         * function in this object.
         */
        const val GET_ACTIVE_SUBSCRIPTION_INFO = PREFIX + "getActiveSubscriptionInfo"

        const val GET_ACTIVE_SUBSCRIPTION_INFO_COUNT =
            PREFIX + "getActiveSubscriptionInfoCount"

        const val GET_ACTIVE_SUB_INFO_FOR_SIM_SLOT_INDEX =
            PREFIX + "getActiveSubscriptionInfoForSimSlotIndex"

        const val GET_ACTIVE_SUB_INFO_LIST = PREFIX + "getActiveSubscriptionInfoList"

        const val GET_OPPORTUNISTIC_SUBSCRIPTIONS = PREFIX + "getOpportunisticSubscriptions"

        const val GET_SUBSCRIPTIONS_IN_GROUP = PREFIX + "getSubscriptionsInGroup"

        const val IS_ACTIVE_SUBSCRIPTION_ID = PREFIX + "isActiveSubscriptionId"

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getActiveSubscriptionInfoCount(cert: Cert? = null): Int? = try {
            this.getActiveSubscriptionInfoCountUnsafe(cert)
        } catch (e: BPEAException) {
            // On a BPEAException the result is 0, the same number a device without any active
            // subscription gives. This catch never returns null, even though the declared type
            // allows it.
            e.printStackTrace()
            0
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getActiveSubscriptionInfoCountUnsafe(cert: Cert? = null): Int =
            BaseAuthEntry.checkAndCall(
                context = buildDeviceInfoContext(
                    cert,
                    GET_ACTIVE_SUBSCRIPTION_INFO_COUNT,
                    102006
                )
            ) {
                // Inside the lambda the receiver is still the SubscriptionManager, so this reads
                // the platform property and not the wrapper extension.
                activeSubscriptionInfoCount
            }


        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getActiveSubscriptionInfo(subId: Int, cert: Cert? = null): SubscriptionInfo? =
            try {
                this.getActiveSubscriptionInfoUnsafe(subId, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // Only BPEAException is caught here. Any other exception from the platform call
                // propagates to the caller unchanged.
                null
            }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getActiveSubscriptionInfoUnsafe(
            subId: Int,
            cert: Cert? = null
        ): SubscriptionInfo? = BaseAuthEntry.checkAndCall(
            context = buildDeviceInfoContext(
                cert,
                GET_ACTIVE_SUBSCRIPTION_INFO,
                102046
            )
        ) {
            // Kotlin resolves a call to the member function before an extension with the same
            // name. So this calls the telephony method and does not call back into the wrapper.
            getActiveSubscriptionInfo(subId)
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(
            slot: Int,
            cert: Cert? = null
        ): SubscriptionInfo? =
            try {
                this.getActiveSubscriptionInfoForSimSlotIndexUnsafe(slot, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }

        /**
         * The lambda's call resolves to the platform member in the same way as above. The slot is
         * passed through without any range check here.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getActiveSubscriptionInfoForSimSlotIndexUnsafe(
            slot: Int,
            cert: Cert? = null
        ): SubscriptionInfo? =
            BaseAuthEntry.checkAndCall(
                context = buildDeviceInfoContext(
                    cert,
                    GET_ACTIVE_SUB_INFO_FOR_SIM_SLOT_INDEX,
                    102007
                )
            ) { getActiveSubscriptionInfoForSimSlotIndex(slot) }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getActiveSubscriptionInfoList(cert: Cert? = null): List<SubscriptionInfo?>? =
            try {
                // The list the platform returns comes back unchanged. The null fallback is
                // separate from any empty list the platform gives.
                this.getActiveSubscriptionInfoListUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getActiveSubscriptionInfoListUnsafe(cert: Cert? = null): List<SubscriptionInfo?>? =
            BaseAuthEntry.checkAndCall(
                context = buildDeviceInfoContext(
                    cert,
                    GET_ACTIVE_SUB_INFO_LIST,
                    102008
                )
            ) { activeSubscriptionInfoList }

        /**
         * Needs Q, whereas the calls above need Lollipop MR1. These annotations only guide lint,
         * and nothing in this file checks the SDK level at run time.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getOpportunisticSubscriptions(cert: Cert? = null): List<SubscriptionInfo>? = try {
            this.getOpportunisticSubscriptionsUnsafe(cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
            null
        }

        /**
         * Declares a non-null List. The plain form widens the type to nullable only so that it can
         * return its null fallback.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getOpportunisticSubscriptionsUnsafe(cert: Cert? = null): List<SubscriptionInfo> =
            BaseAuthEntry.checkAndCall(
                context = buildDeviceInfoContext(
                    cert,
                    GET_OPPORTUNISTIC_SUBSCRIPTIONS,
                    102009
                )
            ) {
                opportunisticSubscriptions
            }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.getSubscriptionsInGroup(
            groupUuid: ParcelUuid,
            cert: Cert? = null
        ): List<SubscriptionInfo>? =
            try {
                // The group UUID is passed through unchanged, and the result falls back to null on
                // a BPEAException.
                this.getSubscriptionsInGroupUnsafe(groupUuid, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.getSubscriptionsInGroupUnsafe(
            groupUuid: ParcelUuid,
            cert: Cert? = null
        ): List<SubscriptionInfo> = BaseAuthEntry.checkAndCall(
            context = buildDeviceInfoContext(
                cert,
                GET_SUBSCRIPTIONS_IN_GROUP,
                102010
            )
        ) {
            // Resolves to the platform's getSubscriptionsInGroup member, as with the other lambdas
            // in this object.
            getSubscriptionsInGroup(groupUuid)
        }

        /**
         * Needs R, the highest level required by any function in this object.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun SubscriptionManager.isActiveSubscriptionId(
            subscriptionId: Int,
            cert: Cert? = null
        ): Boolean? =
            try {
                this.isActiveSubscriptionIdUnsafe(subscriptionId, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // The fallback is false, so the declared Boolean? never yields null from this
                // catch. A failed check gives the same answer as an id that is not active.
                false
            }

        /**
         * Passes subscriptionId straight to the platform check once the context for
         * IS_ACTIVE_SUBSCRIPTION_ID is built.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun SubscriptionManager.isActiveSubscriptionIdUnsafe(
            subscriptionId: Int,
            cert: Cert? = null
        ): Boolean = BaseAuthEntry.checkAndCall(
            context = buildDeviceInfoContext(
                cert,
                IS_ACTIVE_SUBSCRIPTION_ID,
                102011
            )
        ) { isActiveSubscriptionId(subscriptionId) }
    }
}
