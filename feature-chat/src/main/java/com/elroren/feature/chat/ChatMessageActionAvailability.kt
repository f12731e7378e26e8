/*
 * Holds one flag per message action the chat menu may offer, all false by default. hasAnyAction is
 * true when at least one flag is set.
 */
package com.elroren.feature.chat

data class ChatMessageActionAvailability(
    val canCopy: Boolean = false,
    val canSelectText: Boolean = false,
    val canQuote: Boolean = false,
    val canShare: Boolean = false,
    val canRetry: Boolean = false,
    val canReact: Boolean = false,
    val canReport: Boolean = false,
    val canSelectForProject: Boolean = false,
) {
    val hasAnyAction: Boolean
        get() = canCopy ||
            canSelectText ||
            canQuote ||
            canShare ||
            canRetry ||
            canReact ||
            canReport ||
            canSelectForProject
}
