package com.elroren.feature.settings

import kotlinx.coroutines.delay

// Default wait between agreement status polls.
internal suspend fun defaultTeamSeatAgreementPollDelay(delayMillis: Long) {
    // Cancellable; throws CancellationException if the polling coroutine is cancelled.
    delay(delayMillis)
}
