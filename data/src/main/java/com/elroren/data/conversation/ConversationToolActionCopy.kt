/*
 * Pairs two strings, a verb and a target, as one immutable value.
 */
package com.elroren.data.conversation

internal data class ConversationToolActionCopy(
    val verb: String,
    val target: String,
)
