/*
 * Numbers create requests with increasing tokens; consume clears the pending token only when given
 * the matching token, so an older token leaves the state unchanged.
 */
package com.elroren.feature.schedule

internal data class ScheduleCreateRequestState(
    val nextToken: Int = 0,
    val pendingToken: Int = 0,
) {
    fun request(): ScheduleCreateRequestState {
        // Wraps from Int.MAX_VALUE to 1, skipping 0, which marks no pending request.
        val token = if (nextToken == Int.MAX_VALUE) 1 else nextToken + 1
        return ScheduleCreateRequestState(nextToken = token, pendingToken = token)
    }

    fun consume(token: Int): ScheduleCreateRequestState =
        if (pendingToken == token) copy(pendingToken = 0) else this

    fun clearPending(): ScheduleCreateRequestState = copy(pendingToken = 0)
}
