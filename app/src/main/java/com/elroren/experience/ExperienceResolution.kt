package com.elroren.experience

/**
 * The defaults describe a decision made without waiting for remote.
 */
internal data class ExperienceResolution(
    val engine: AppEngine,
    val source: ExperienceDecisionSource,
    val cacheHit: Boolean = false,
    /** Whether the decision is persisted for the next start (debug overrides and the default are not). */
    val shouldCache: Boolean = false,
    /** The default engine, taken when neither an emergency nor a remote decision was there. */
    val isDefaultFallback: Boolean = false,
    val waitedForRemote: Boolean = false,
    val remoteOutcome: ExperienceRemoteOutcome = ExperienceRemoteOutcome.NONE,
    val waitDurationMillis: Long = 0L,
)
