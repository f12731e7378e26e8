/*
 * Bundles a request's parameters with its headers, its optional context and a creation time in
 * milliseconds.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

open class RequestContent<out P : RequestParam>(
    val requestParam: P,
    val headers: List<Pair<String?, String?>?>?,
    val requestContext: RequestContext?,
    val timing: Long = System.currentTimeMillis()
)
