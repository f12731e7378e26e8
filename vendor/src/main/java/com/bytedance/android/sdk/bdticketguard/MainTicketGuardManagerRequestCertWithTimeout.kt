/*
 * Runs requestCertSuspend under a timeout that comes from settings in seconds.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import kotlinx.coroutines.withTimeout

/**
 * 带超时的 requestCert 包装，超时时长取自配置（秒）。
 */
internal suspend fun MainTicketGuardManager.requestCertWithTimeout(scene: String): RequestCertResult {
    // The Long factor makes the product a Long, so a 5-second setting gives 5000 ms.
    val timeoutMs = TicketGuardSettings.attestationWaitForCertRequestTimeoutSeconds() * 1000L
    // On expiry this throws TimeoutCancellationException instead of returning a result.
    return withTimeout(timeoutMs) {
        requestCertSuspend(scene)
    }
}
