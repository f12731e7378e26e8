/*
 * Carries an execution action's bubble texts plus optional in-progress text.
 */
package com.elroren.feature.chat

internal data class ChatExecutionActionPresentation(
    val bubbleTexts: List<String>,
    val runningText: String? = null,
)
