/*
 * Carries per-payment tracking data: a client session id, merchant and app ids, a source tag, a
 * baseline time and optional event params. The companion's instances field holds a single shared
 * context. The first create generates a session id and uses the current time as its baseline,
 * while the second takes both as arguments. toBundle writes the fields under the KEY_ constants.
 */
package com.ss.android.dypay.utils

import android.os.Bundle

class DyPayContext private constructor(
  val clientSessionId: String,
  var merchantId: String,
  var cjAppId: String,
  var cjSource: String,
  val baselineTime: Long,
  var eventParams: Map<String, Any>?
) {

  companion object {
    var instances: DyPayContext? = null

    const val KEY_CLIENT_SESSION_ID = "clientSessionId"
    const val KEY_CJ_APP_ID = "cjAppId"
    const val KEY_CJ_SOURCE = "cjSource"
    const val KEY_MERCHANT_ID = "merchantId"
    const val KEY_BASELINE_TIME = "baselineTime"
    const val KEY_EVENT_PARAMS = "eventParams"

    private fun genUniqueId(): String {
      // The current millis followed by a random number from 0 to 9999, with no padding. For
      // example, millis 1000 and random 42 give "100042", so ids can differ in length.
      return "${System.currentTimeMillis()}${(Math.random() * 10000).toInt()}"
    }

    /**
     * baseline + eventParams 机制事件上报
     */
    fun create(
      cjSource: String,
      cjAppId: String,
      merchantId: String,
      eventParams: Map<String, Any>? = null
    ): DyPayContext {
      return DyPayContext(
        genUniqueId(),
        merchantId, cjAppId, cjSource, System.currentTimeMillis(), eventParams
      )
    }

    /**
     * baseline + eventParams 机制事件上报
     */
    fun create(
      cjSource: String,
      cjAppId: String,
      merchantId: String,
      clientSessionId: String,
      baselineTime: Long,
      eventParams: Map<String, Any>? = null
    ): DyPayContext {
      return DyPayContext(
        clientSessionId,
        merchantId, cjAppId, cjSource, baselineTime, eventParams
      )
    }
  }

  fun toBundle(): Bundle {
    return Bundle().apply {
      putString(KEY_CLIENT_SESSION_ID, clientSessionId)
      putString(KEY_CJ_APP_ID, cjAppId)
      putString(KEY_CJ_SOURCE, cjSource)
      putString(KEY_MERCHANT_ID, merchantId)
      putLong(KEY_BASELINE_TIME, baselineTime)
      // When eventParams is null, the bundle gets no KEY_EVENT_PARAMS entry.
      eventParams?.let { putBundle(KEY_EVENT_PARAMS, DyPayBundleUtils.mapToBundle(it)) }
    }
  }
}
