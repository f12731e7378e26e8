package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.voice.VoiceInputContextValue
import kotlin.jvm.internal.Ref

/**
 * Teardown order: text-input listener first, then the editor binding, and the voice manager's
 * editor reference last, so no stale bridge remains.
 */
private class VoiceEditorBridgeDisposeEffect(
    private val disposeTextInput: Ref.ObjectRef<(() -> Unit)?>,
    private val disposeEditorBinding: () -> Unit,
    private val context: VoiceInputContextValue
) : DisposableEffectResult {
    override fun dispose() {
        // 离开语音输入语境时，断开当前 payload-exposing plain editor view 的内容监听。
        disposeTextInput.element?.invoke()
        // 卸载输入区绑定，避免旧实例继续留在 editor binding 总线里。
        disposeEditorBinding.invoke()
        // 最后解除 voice manager 对 editor 的注入，避免生命周期结束后继续调用旧桥。
        context.voiceInputManager.setEditor(null)
    }
}
