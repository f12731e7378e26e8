/*
 * This is a fun interface, so a suspending lambda can serve as the reporter.
 */
package com.elroren.feature.settings

fun interface TeamSeatPostSuccessRefreshReporter {
    suspend fun report(failure: TeamSeatPostSuccessRefreshFailure)
}
