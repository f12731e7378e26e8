package com.elroren.data.device

/**
 * Reports technical failures of device players, such as loading the cloud
 * computer connection address or a mobile screenshot.
 */
fun interface DevicePlayerTechnicalReporter {
    fun report(failure: DevicePlayerTechnicalFailure)

    companion object {
        // Discards every failure, for callers that report nothing.
        val None = DevicePlayerTechnicalReporter {}
    }
}
