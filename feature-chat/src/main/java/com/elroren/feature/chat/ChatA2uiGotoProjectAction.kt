/*
 * Carries a goto-project action as two required strings: a type and an id.
 */
package com.elroren.feature.chat

data class ChatA2uiGotoProjectAction(
    val type: String,
    val id: String,
)
