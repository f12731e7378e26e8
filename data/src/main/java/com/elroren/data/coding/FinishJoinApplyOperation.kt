package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectOperationFlight

import java.util.concurrent.CancellationException

private suspend fun CozeCodingProjectRepository.finishJoinApplyOperation(
    error: Throwable?,
    flight: CodingProjectOperationFlight,
) {
    // A cancelled operation is cancelled on the flight before it is finished.
    if (error is CancellationException) {
        flight.cancel()
    }
    // Runs for every outcome, including a null error and non-cancellation failures.
    flight.finish()
}
