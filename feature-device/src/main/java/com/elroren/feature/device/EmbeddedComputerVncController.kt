/*
 * Adapts an embedded web session controller to ComputerVncController by mapping each focus call to
 * a WebFocusTarget, with None used to dismiss the keyboard.
 */
package com.elroren.feature.device

import com.elroren.web.host.WebFocusTarget
import com.elroren.web.presentation.EmbeddedWebSessionController

/**
 * 设备页面与嵌入式 Web 控制器的结构边界转换。
 */
internal class EmbeddedComputerVncController(
    private val controller: EmbeddedWebSessionController
) : ComputerVncController {
    override fun focusRemoteViewport() {
        controller.requestFocus(WebFocusTarget.Viewport)
    }

    override fun focusRemoteKeyboard() {
        controller.requestFocus(WebFocusTarget.Keyboard)
    }

    override fun dismissRemoteKeyboard() {
        controller.requestFocus(WebFocusTarget.None)
    }

    override fun pasteTextToRemote(
        text: String,
        onResult: (Boolean) -> Unit
    ) {
        focusRemoteKeyboard()
        // Keyboard focus is requested first, and the paste script runs only inside the bridge
        // script's callback. The result counts as success only when it is true, quoted true or 1.
        controller.evaluateJavaScript(buildComputerClipboardBridgeScript()) {
            controller.evaluateJavaScript(buildComputerClipboardPasteScript(text)) { result ->
                onResult(result == "true" || result == "\"true\"" || result == "1")
            }
        }
    }
}
