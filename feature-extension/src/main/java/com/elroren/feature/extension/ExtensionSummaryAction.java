/*
 * Bundles the state, click gate, connection coordinator, result callback, extension kind, store
 * and UI state needed to react to a click on an extension summary, so one single-argument function
 * can stand in as the click handler. Each invocation forwards all seven captured values, with the
 * clicked summary last, to handleItemClick.
 */
package com.elroren.feature.extension;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.elroren.domain.extension.ExtensionKind;
import com.elroren.domain.extension.ExtensionSummary;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExtensionSummaryAction implements Function1 {
    /**
     * A Compose MutableState held by reference, so any change made through it is seen by every
     * holder of the same state object.
     */
    public final MutableState pendingState;
    public final ExtensionProductBenefitClickGate clickGate;
    public final AgentExtensionConnectionCoordinator connectionCoordinator;
    public final Function1 onResult;
    public final ExtensionKind kind;
    public final AgentExtensionStore store;
    /**
     * A read-only State, unlike pendingState, so only its current value is available to the
     * handler.
     */
    public final State uiState;

    public ExtensionSummaryAction(MutableState mutableState, ExtensionProductBenefitClickGate extensionProductBenefitClickGate, AgentExtensionConnectionCoordinator agentExtensionConnectionCoordinator, Function1 function1, ExtensionKind extensionKind, AgentExtensionStore agentExtensionStore, State state) {
        this.pendingState = mutableState;
        this.clickGate = extensionProductBenefitClickGate;
        this.connectionCoordinator = agentExtensionConnectionCoordinator;
        this.onResult = function1;
        this.kind = extensionKind;
        this.store = agentExtensionStore;
        this.uiState = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an ExtensionSummary fails this cast with ClassCastException; the
        // handler returns nothing, so Unit is passed back.
        AgentExtensionScreenKt.handleItemClick(this.pendingState, this.clickGate, this.connectionCoordinator, this.onResult, this.kind, this.store, this.uiState, (ExtensionSummary) obj);
        return Unit.INSTANCE;
    }

}
