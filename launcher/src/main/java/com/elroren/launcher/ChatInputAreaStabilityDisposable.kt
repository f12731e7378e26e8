/*
 * Closes the held stability reporter when Compose disposes the effect that returned this result.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

/**
 * 释放时关闭 Chat 输入区稳定性上报。
 */
internal class ChatInputAreaStabilityDisposable(
    private val reporter: ChatInputAreaStabilityReporter
) : DisposableEffectResult {

    override fun dispose() {
        reporter.close()
    }
}
