/*
 * On disposal, launches a coroutine that restores the built-in input frame, because dispose cannot
 * suspend.
 */
package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class VoiceRendererVisibilityDisposeEffect(
    private val scope: CoroutineScope,
    private val model: InputAreaModel
) : DisposableEffectResult {
    override fun dispose() {
        // 离开语音输入语境时显式恢复 renderer 可见性，让默认键盘态回到共享输入区。
        scope.launch {
            // Runs after dispose returns, so it only happens if the scope is still active.
            setRendererVisibility(model)
        }
    }
}
