/*
 * A single-method interface, so a lambda can implement it; it takes the failure and returns
 * nothing.
 */
package com.elroren.feature.settings

fun interface ProjectInviteTextShareTechnicalReporter {
    fun report(
        failure: ProjectInviteTextShareFailure,
    )
}
