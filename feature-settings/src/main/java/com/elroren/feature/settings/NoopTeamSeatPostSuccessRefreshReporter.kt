package com.elroren.feature.settings

internal object NoopTeamSeatPostSuccessRefreshReporter : TeamSeatPostSuccessRefreshReporter {
    /**
     * Every failure is dropped, and reporting does nothing and never suspends.
     */
    override suspend fun report(failure: TeamSeatPostSuccessRefreshFailure) = Unit
}
