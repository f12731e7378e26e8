/*
 * Wraps a response parameter with its log id and a creation time in milliseconds.
 */
package com.bytedance.android.sdk.bdticketguard

open class ResponseContent<out P : ResponseParam<*>>(
    val responseParam: P,
    val logid: String,
    val timing: Long = System.currentTimeMillis()
)
