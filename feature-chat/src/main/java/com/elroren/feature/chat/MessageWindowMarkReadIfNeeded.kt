/*
 * Binds a ChatViewModel into a zero-argument callable reference whose invoke runs that view
 * model's markReadIfNeeded and returns Unit.
 */
package com.elroren.feature.chat

import kotlin.jvm.internal.FunctionReferenceImpl

private class MessageWindowMarkReadIfNeeded(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    ChatViewModel::class.java,
    "markReadIfNeeded",
    "markReadIfNeeded()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        (receiver as ChatViewModel).markReadIfNeeded()
    }
}
