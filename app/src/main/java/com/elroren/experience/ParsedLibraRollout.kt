/*
 * Carries an optional engine together with its remote outcome, with no sequence number.
 */
package com.elroren.experience

internal data class ParsedLibraRollout(
    val engine: AppEngine?,
    val outcome: ExperienceRemoteOutcome,
)
