/*
 * Receives each transition descriptor. None is an observer that ignores every descriptor.
 */
package com.elroren.data.conversation

internal fun interface ConversationMessageIdentityTransitionObserver {
    fun record(descriptor: ConversationMessageIdentityTransitionDescriptor)

    companion object {
        val None = ConversationMessageIdentityTransitionObserver {}
    }
}
