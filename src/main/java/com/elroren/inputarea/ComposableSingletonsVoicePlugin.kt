/*
 * Stores each voice plugin composable as a lambda field, so callers reuse one instance per part
 * instead of building a new lambda each time. Every lambda forwards its arguments unchanged to the
 * matching composable.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

internal object ComposableSingletonsVoicePlugin {
    /**
     * This is the only entry that also takes caller-supplied body content, which it passes on as
     * given together with the model.
     */
    val voicePluginContent: @Composable (model: InputAreaModel, body: @Composable () -> Unit) -> Unit = { model, body ->
        VoicePluginContent(model, body)
    }

    val voicePluginSegment: @Composable (model: InputAreaModel) -> Unit = {
        VoicePluginSegment(it)
    }

    val voicePluginHeader: @Composable (model: InputAreaModel) -> Unit = {
        VoicePluginHeader(it)
    }

    val voiceEditorBridge: @Composable (model: InputAreaModel) -> Unit = {
        VoiceEditorBridge(it)
    }

    val voiceInputButtonRenderer: @Composable (model: InputAreaModel) -> Unit = {
        VoiceInputButtonRenderer(it)
    }
}
