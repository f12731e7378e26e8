/*
 * Reports failures through one method; None is a reporter that does nothing.
 */
package com.elroren.feature.device

fun interface DevicePlayerUiTechnicalReporter {
    fun report(failure: DevicePlayerUiTechnicalFailure)

    companion object {
        val None = DevicePlayerUiTechnicalReporter { }
    }
}
