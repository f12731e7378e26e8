package com.elroren.experience

/**
 * The defaults describe a decision made without waiting for remote.
 */
internal data class ExperienceResolution(
    val engine: AppEngine,
    val source: ExperienceDecisionSource,
    val cacheHit: Boolean,
    val waitedForRemote: Boolean = false,
    val remoteOutcome: ExperienceRemoteOutcome = ExperienceRemoteOutcome.NONE,
    val waitDurationMillis: Long = 0L,
)
