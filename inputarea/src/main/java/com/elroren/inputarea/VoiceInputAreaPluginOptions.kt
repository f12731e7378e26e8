/*
 * Voice plugin settings, where only the controller factory lacks a default.
 */
package com.elroren.inputarea

data class VoiceInputAreaPluginOptions(
    val controllerFactory: VoiceInputAreaControllerFactory,
    val getSessionId: () -> String? = { null },
    val showAttachmentPreview: Boolean = true,
    val onEditVoiceInput: () -> Unit = {}
)
