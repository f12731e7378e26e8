/*
 * Sealed set of three outcomes: return a ready result, await an existing transition, or start one.
 */
package com.elroren.data.auth.session

internal sealed interface EndSessionDecision {
    data class Return(val result: AccountSessionEndResult) : EndSessionDecision
    data class Await(val transition: AccountSessionTransition) : EndSessionDecision
    data class Start(val transition: AccountSessionTransition) : EndSessionDecision
}
