/*
 * Digest helper for byte arrays that logs any exception and returns null instead of throwing.
 */
package com.bytedance.android.sdk.bdticketguard.attestation

import com.bytedance.android.sdk.bdticketguard.TGLog
import java.security.MessageDigest

/**
 * 显式的以 sha256 的方式执行摘要
 */
internal fun ByteArray.sha256(): ByteArray? {
    return try {
        MessageDigest.getInstance("SHA-256").digest(this)
    } catch (e: Exception) {
        TGLog.e("AttestSignSha256", "Exception during sha256", e)
        return null
    }
}
