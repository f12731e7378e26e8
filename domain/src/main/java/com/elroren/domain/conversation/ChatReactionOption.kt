/*
 * Pairs a reaction option's name with its text.
 */
package com.elroren.domain.conversation

data class ChatReactionOption(
    val name: String,
    val text: String,
)
