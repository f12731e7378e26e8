/*
 * Header settings whose defaults mean no title, leading action or create action.
 */
package com.elroren.feature.schedule

data class ScheduleChatPanelHeaderPolicy(
    val title: String? = null,
    val leadingAction: ScheduleChatPanelHeaderAction? = null,
    val showCreateAction: Boolean = false
)
