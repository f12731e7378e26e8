/*
 * Holds create-open status and starting text, defaulting to closed with empty text.
 */
package com.elroren.feature.schedule

data class ScheduleChatPanelCreateState(
    val open: Boolean = false,
    val initialContent: String = ""
)
