/*
 * Bundles a store, a header presentation and the agent panel state into a one-argument function
 * reference, so a Boolean callback can reach the top-level setTopBarMoreOpen helper with those
 * captured values.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

private class SetTopBarMoreOpenFunction(
    store: ChatViewModel,
    headerPresentation: ChatHeaderPresentation,
    agentPanelState: MutableState<ChatAgentPanelSessionState>,
) : FunctionReferenceImpl(
    /* arity = */ 1,
    /* owner = */ Intrinsics.Kotlin::class.java,
    /* name = */ "setTopBarMoreOpen",
    /* signature = */
    "ChatScreenContent_EGBL5gA\$setTopBarMoreOpen(Lcom/elroren/feature/chat/ChatViewModel;Lcom/elroren/feature/chat/ChatHeaderPresentation;Landroidx/compose/runtime/MutableState;Z)V",
    /* flags = */ 0,
),
    Function1<Boolean, Unit> {
    /**
     * These fields hold the captured values because no receiver is handed to the base class.
     */
    private val store: ChatViewModel = store
    private val headerPresentation: ChatHeaderPresentation = headerPresentation
    private val agentPanelState: MutableState<ChatAgentPanelSessionState> = agentPanelState

    /**
     * Only the Boolean changes between calls, e.g. invoke(true) passes the same three objects plus
     * true.
     */
    override fun invoke(value: Boolean) {
        `ChatScreenContent_EGBL5gA$setTopBarMoreOpen`(
            store,
            headerPresentation,
            agentPanelState,
            value,
        )
    }
}
