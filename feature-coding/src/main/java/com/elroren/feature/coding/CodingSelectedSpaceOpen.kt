/*
 * Opens a space picked from the selection gate by passing its id, the Select state's spaces and
 * the temporary-session objects to openWelcome, whose callback writes each value it gets into
 * gateState.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingTemporaryConversationStore

internal suspend fun openSelectedSpace(
    spaceId: String,
    state: CodingWelcomeGateState,
    registrar: CodingTemporaryConversationRegistrar,
    tempSessionId: String,
    store: CodingTemporaryConversationStore,
    gateState: MutableState<CodingWelcomeGateState>,
) {
    // state must be a Select: any other gate state makes the cast throw ClassCastException, so
    // openWelcome is never called.
    openWelcome(
        registrar,
        tempSessionId,
        store,
        spaceId,
        (state as CodingWelcomeGateState.Select).spaces,
    ) { gateState.value = it }
}
