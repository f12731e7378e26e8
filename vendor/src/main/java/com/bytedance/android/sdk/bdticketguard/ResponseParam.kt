/*
 * Pairs the request content that was sent with the response headers and a creation time in
 * milliseconds.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

open class ResponseParam<out C : RequestContent<*>>(
    val requestContent: C,
    val responseHeaders: List<Pair<String?, String?>>,
    val timing: Long = System.currentTimeMillis()
)
