package com.elroren.feature.settings

/**
 * As a fun interface, it can be supplied as a lambda taking the failure.
 */
internal fun interface ProjectInviteTextShareTechnicalReporter {
    fun report(
        failure: ProjectInviteTextShareFailure,
    )
}
