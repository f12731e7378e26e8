/*
 * On disposal, removes the draft-change listener and then the focus-change listener by calling the
 * two stored cleanup functions.
 */
package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult

private class VoiceInputContextDisposeEffect(
    private val disposeDraft: () -> Unit,
    private val disposeFocus: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        // 取消草稿变化的监听。
        disposeDraft.invoke()
        // 取消获焦变化的监听。
        disposeFocus.invoke()
    }
}
