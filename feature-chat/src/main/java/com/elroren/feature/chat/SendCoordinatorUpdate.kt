/*
 * Binds a MutableStateFlow of ChatUiState into a one-argument callable reference to update.
 * Invoking it hands the transform to the flow, which applies it atomically.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl

private class SendCoordinatorUpdate(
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
     * Concurrent writers can make update rerun p1 on a newer state, so the transform should depend
     * only on its argument.
     */
    override fun invoke(p1: Function1<ChatUiState, ChatUiState>) {
        (receiver as MutableStateFlow<ChatUiState>).update(p1)
    }
}
