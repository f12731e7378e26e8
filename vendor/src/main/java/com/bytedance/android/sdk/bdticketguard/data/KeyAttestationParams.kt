package com.bytedance.android.sdk.bdticketguard.data

import com.bytedance.android.sdk.bdticketguard.AttestationResult

/**
 * 密钥证明参数
 */
data class KeyAttestationParams(
    val scene: String,
    val shouldRestart: Boolean,
    val rescheduleIfNotStarted: Boolean,
    val initialDelayMs: Long,
    val retryIntervalMs: Long,
    val maxAttempts: Int,
    val invalidatePath: String? = null,
    val invalidateLogId: String? = null,
    val callback: ((result: Result<AttestationResult>, attempts: Int, startNewDispatch: Boolean) -> Unit)? = null
)
