package com.elroren.inputarea

import com.elroren.voice.VoiceInputContextValue
import kotlin.jvm.internal.Ref

/**
 * Rebind payload-exposing plain editor views when editor bindings refresh.
 */
internal fun disposeEditorBinding(binding: Any?, disposeTextInput: Ref.ObjectRef<(() -> Unit)?>, context: VoiceInputContextValue) {
    // 重绑编辑器时先卸载旧监听，避免旧视图继续接收编辑事件。
    disposeTextInput.element?.invoke()

    // 新绑定里若带有 payload-exposing plain editor view，就重新接上它的原文回调。
    disposeTextInput.element = (binding as? EditorBindChangePayload)?.view?.addTextInputListener { event ->
        context.handleManualEdit(event.nextText)
    }
}
