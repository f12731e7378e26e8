/*
 * Wraps a ChatMessageInteractionOverlayState as a zero-argument function reference, so its
 * dismissTextSelection can be passed around as a plain callback.
 */
package com.elroren.feature.chat

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class DismissTextSelectionFunction(
    receiver: ChatMessageInteractionOverlayState,
) : FunctionReferenceImpl(
    /* arity = */ 0,
    /* receiver = */ receiver,
    /* owner = */ ChatMessageInteractionOverlayState::class.java,
    /* name = */ "dismissTextSelection",
    /* signature = */ "dismissTextSelection()V",
    /* flags = */ 0,
),
    Function0<Any?> {
    /**
     * The base class holds the receiver untyped, so it is cast back to the overlay state before
     * the call.
     */
    override fun invoke() {
        (receiver as ChatMessageInteractionOverlayState).dismissTextSelection()
    }
}
