/*
 * Pairs a refresh sequence number with an optional engine and a remote outcome.
 */
package com.elroren.experience

internal data class LibraRolloutRefresh(
    val sequence: Long,
    val engine: AppEngine?,
    val outcome: ExperienceRemoteOutcome,
)
