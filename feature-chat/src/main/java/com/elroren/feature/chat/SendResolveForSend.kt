/*
 * Wraps a ChatExecutionEnvironmentCoordinator in a bound callable reference to its suspending
 * resolveForSend. The wrapper returns the resolved execution environment, or null when the
 * coordinator yields none.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionEnvironment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity of 1 counts the Continuation parameter that appears in the JVM signature string, not
 * any argument to invoke.
 */
private class SendResolveForSend(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    ChatExecutionEnvironmentCoordinator::class.java,
    "resolveForSend",
    "resolveForSend(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
) {
    suspend operator fun invoke(): ConversationExecutionEnvironment? {
        return (receiver as ChatExecutionEnvironmentCoordinator).resolveForSend()
    }
}
