/*
 * Pairs the background and foreground media color roles for an A2UI audio control.
 */
package com.elroren.feature.chat

data class ChatA2uiAudioControlColorRoles(
    val background: ChatA2uiMediaColorRole,
    val foreground: ChatA2uiMediaColorRole,
)
