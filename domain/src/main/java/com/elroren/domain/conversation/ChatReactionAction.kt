/*
 * Lists the two ways a reaction can change: adding it or removing it.
 */
package com.elroren.domain.conversation

enum class ChatReactionAction {
    Add,
    Remove,
}
