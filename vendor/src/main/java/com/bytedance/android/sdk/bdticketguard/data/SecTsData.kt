/*
 * Holds a secTs string with server and system times and optional path, log id and previous server
 * time.
 */
package com.bytedance.android.sdk.bdticketguard.data

data class SecTsData(
    val secTs: String,
    val serverTime: Long,
    val systemTime: Long,
    val path: String? = null,
    val logId: String? = null,
    val lastServerTime: Long? = null
)
