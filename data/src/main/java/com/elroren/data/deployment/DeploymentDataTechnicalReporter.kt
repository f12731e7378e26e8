/*
 * Receives failure reports; None ignores every report and is the repository's default.
 */
package com.elroren.data.deployment

fun interface DeploymentDataTechnicalReporter {
    fun report(failure: DeploymentDataTechnicalFailure)

    companion object {
        val None = DeploymentDataTechnicalReporter { }
    }
}
