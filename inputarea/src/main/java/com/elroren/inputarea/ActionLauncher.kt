/*
 * Turns custom input-area actions into album plugin calls, each launched as a coroutine in the
 * given scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ActionLauncher(
    private val scope: CoroutineScope,
    private val plugin: AlbumInputAreaPlugin,
    private val model: InputAreaModel,
) {
    fun handle(value: Any?): Any? {
        val action = (value as? ActionPayload)?.action
        // Other payloads, actions or ids launch nothing, and null is returned either way.
        when ((action as? InputAreaAction.Custom)?.id) {
            "attachment.image-picker.open" -> scope.launch { plugin.openPicker(model) }
            "attachment.camera.open" -> scope.launch { plugin.takePhoto(model) }
        }
        return null
    }
}
