package com.elroren.data.device

@PublishedApi
internal fun DevicePlayerTechnicalReporter.reportSafely(
    operation: DevicePlayerTechnicalOperation,
    error: Throwable,
    source: String,
) {
    try {
        report(
            DevicePlayerTechnicalFailure(
                operation = operation,
                error = error,
                source = source,
            ),
        )
    } catch (_: Throwable) {
        // Faults in a reporter must not replace or mask the player's real
        // failure path.
    }
}
