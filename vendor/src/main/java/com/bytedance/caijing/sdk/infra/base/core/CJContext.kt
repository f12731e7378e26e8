/*
 * Holds one session's identity (session id, merchant, app id, source and start time) plus a
 * mutable map of event parameters. Instances come only from the companion factories. create builds
 * one in-process, while toBundle and fromBundle flatten it into an Android Bundle and rebuild it
 * under the same KEY_ constants, so both sides must use those keys unchanged.
 */
package com.bytedance.caijing.sdk.infra.base.core

import android.os.Bundle
import com.bytedance.caijing.sdk.infra.utils.BundleUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so every instance goes through the factories. eventParams is the
 * only mutable state, and the map passed in is stored by reference.
 */
class CJContext private constructor(
    val clientSessionId: String,
    val merchantId: String,
    val cjAppId: String,
    val cjSource: String,
    val baselineTime: Long,
    private val eventParams: MutableMap<String, Any> = ConcurrentHashMap()
) {

    public companion object {

        const val KEY_CLIENT_SESSION_ID = "clientSessionId"
        const val KEY_CJ_APP_ID = "cjAppId"
        const val KEY_CJ_SOURCE = "cjSource"
        const val KEY_EVENT_PARAMS = "eventParams"
        const val KEY_MERCHANT_ID = "merchantId"
        const val KEY_BASELINE_TIME = "baselineTime"

        /**
         * Starts a new session: the id comes from genUniqueId and baselineTime is the current
         * wall-clock millis. The caller's map is stored as is, so later addOrUpdateEventParams
         * calls also change that map.
         */
        public fun create(
            cjSource: String,
            cjAppId: String,
            merchantId: String,
            eventParams: MutableMap<String, Any> = HashMap()
        ): CJContext {
            return CJContext(
                clientSessionId = genUniqueId(),
                cjAppId = cjAppId,
                cjSource = cjSource,
                merchantId = merchantId,
                baselineTime = System.currentTimeMillis(),
                eventParams = eventParams
            )
        }

        /**
         * Rebuilds a context for an existing session, keeping the caller's id and baseline time
         * instead of generating new ones.
         */
        public fun create(
            cjSource: String,
            cjAppId: String,
            merchantId: String,
            clientSessionId: String,
            baselineTime: Long,
            eventParams: MutableMap<String, Any> = HashMap()
        ): CJContext {
            return CJContext(
                clientSessionId = clientSessionId,
                cjAppId = cjAppId,
                cjSource = cjSource,
                merchantId = merchantId,
                baselineTime = baselineTime,
                eventParams = eventParams
            )
        }

        public fun fromBundle(b: Bundle): CJContext? {
            val clientSessionId = b.getString(KEY_CLIENT_SESSION_ID)
            // A missing, empty or whitespace-only session id means the bundle holds no usable
            // context, so null is returned instead of a half-built object.
            if (clientSessionId.isNullOrBlank()) {
                return null
            }
            val eventParamsBundle = b.getBundle(KEY_EVENT_PARAMS)
            // The other fields are lenient: absent strings become empty, and an absent
            // baselineTime reads as 0 through getLong's default.
            return CJContext(
                clientSessionId = clientSessionId,
                cjAppId = b.getString(KEY_CJ_APP_ID) ?: "",
                cjSource = b.getString(KEY_CJ_SOURCE) ?: "",
                merchantId = b.getString(KEY_MERCHANT_ID) ?: "",
                baselineTime = b.getLong(KEY_BASELINE_TIME),
                eventParams = BundleUtils.bundleToMap(eventParamsBundle)
            )
        }

        public fun genUniqueId(): String {
            // Appends a random integer from 0 to 9999 to the current millis without zero-padding,
            // so a draw of 42 adds just two digits and the id length varies.
            return "${System.currentTimeMillis()}${(Math.random() * 10000).toInt()}"
        }
    }

    /**
     * Merges into the live map, overwriting existing keys and adding new ones. The change shows in
     * getEventParams and in the next toBundle.
     */
    public fun addOrUpdateEventParams(extraEventParams: Map<String, Any>) {
        eventParams.putAll(extraEventParams)
    }

    /**
     * Returns the backing map typed as read-only, not a snapshot, so it reflects later updates.
     */
    @JvmName("getEventParams")
    public fun getEventParams(): Map<String, Any> = eventParams

    /**
     * Writes every field under the keys fromBundle reads, with the event map nested as its own
     * bundle, so the result round-trips through fromBundle.
     */
    public fun toBundle(): Bundle {
        return Bundle().apply {
            putString(KEY_CLIENT_SESSION_ID, clientSessionId)
            putString(KEY_CJ_APP_ID, cjAppId)
            putString(KEY_CJ_SOURCE, cjSource)
            putString(KEY_MERCHANT_ID, merchantId)
            putLong(KEY_BASELINE_TIME, baselineTime)
            putBundle(KEY_EVENT_PARAMS, BundleUtils.mapToBundle(eventParams))
        }
    }
}
