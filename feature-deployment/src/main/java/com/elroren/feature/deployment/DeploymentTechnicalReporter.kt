/*
 * A single-method receiver of technical failures; because it is a fun interface, a lambda can
 * implement it.
 */
package com.elroren.feature.deployment

fun interface DeploymentTechnicalReporter {
    fun report(failure: DeploymentTechnicalFailure)
}
