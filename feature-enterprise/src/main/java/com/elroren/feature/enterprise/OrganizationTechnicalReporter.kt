/*
 * A single-method callback that receives technical failures. None ignores every failure, for
 * callers with no reporter.
 */
package com.elroren.feature.enterprise

fun interface OrganizationTechnicalReporter {
    fun report(failure: OrganizationTechnicalFailure)

    companion object {
        val None: OrganizationTechnicalReporter = object : OrganizationTechnicalReporter {
            override fun report(failure: OrganizationTechnicalFailure) = Unit
        }
    }
}
