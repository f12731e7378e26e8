/*
 * Sealed base for key creation log records: creation time, reason and public key.
 */
package com.bytedance.android.sdk.bdticketguard

sealed class KeyCreateLogEntry {
    abstract val createTime: Long
    abstract val createReason: String
    abstract val publicKey: String
}
