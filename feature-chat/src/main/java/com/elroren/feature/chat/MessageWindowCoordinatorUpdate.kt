/*
 * Binds a MutableStateFlow of ChatUiState into a one-argument callable reference to update.
 * Invoking it with a transform rewrites the state atomically from its latest value.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl

private class MessageWindowCoordinatorUpdate(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    // File facade classes cannot be referenced from Kotlin source
    Class.forName("kotlinx.coroutines.flow.StateFlowKt"),
    "update",
    "update(Lkotlinx/coroutines/flow/MutableStateFlow;Lkotlin/jvm/functions/Function1;)V",
    1,
), (Function1<ChatUiState, ChatUiState>) -> Any? {
    /**
     * The transform gets the freshest state on each compare-and-set attempt, so it may run
     * repeatedly under contention and must stay pure.
     */
    override fun invoke(p1: Function1<ChatUiState, ChatUiState>) {
        (receiver as MutableStateFlow<ChatUiState>).update(p1)
    }
}
