/*
 * Outcome of a recorded transition; Applied is the only value.
 */
package com.elroren.data.conversation

enum class ConversationMessageIdentityTransitionOutcome {
    Applied,
}
