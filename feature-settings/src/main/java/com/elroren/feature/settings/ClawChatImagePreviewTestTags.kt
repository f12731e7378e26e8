/*
 * Test tag strings for the image preview's controls, including one tag built per side action
 * label.
 */
package com.elroren.feature.settings

internal object ClawChatImagePreviewTestTags {
    const val Close = "claw-chat-image-preview-close"
    const val Save = "claw-chat-image-preview-save"
    const val Root = "claw-chat-image-preview-root"
    const val Counter = "claw-chat-image-preview-counter"

    fun sideAction(label: String): String = "claw-chat-image-preview-side-action-$label"
}
