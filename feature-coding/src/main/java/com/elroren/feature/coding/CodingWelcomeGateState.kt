/*
 * Lists the states of the coding welcome gate: loading, unavailable, an error message, a space
 * list awaiting selection, or a chosen space id with its spaces.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpace

internal sealed interface CodingWelcomeGateState {
    data object Loading : CodingWelcomeGateState
    data object Unavailable : CodingWelcomeGateState
    data class Ready(
        val spaceId: String,
        val spaces: List<CodingDefaultSpace>,
    ) : CodingWelcomeGateState

    data class Error(val message: String) : CodingWelcomeGateState

    data class Select(
        val spaces: List<CodingDefaultSpace>,
    ) : CodingWelcomeGateState
}
