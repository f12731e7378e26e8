package com.elroren.data.conversation

/**
 * recordApplied always reports Applied, the only value here.
 */
internal enum class ConversationMessageIdentityTransitionOutcome {
    Applied,
}
