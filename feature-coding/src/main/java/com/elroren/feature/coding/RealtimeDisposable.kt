/*
 * Builds the dispose callback that turns off realtime updates when the effect leaves the
 * composition.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.elroren.domain.coding.CodingChatRepository

/**
 * 退出页面时释放 realtime 生命周期。
 */
private fun DisposableEffectScope.RealtimeDisposable(
    ownsRealtime: Boolean,
    codingChatRepository: CodingChatRepository
): DisposableEffectResult {
    return onDispose {
        // When ownsRealtime is false nothing is done, and realtime is left as it was.
        if (ownsRealtime) {
            codingChatRepository.deactivateRealtime()
        }
    }
}
