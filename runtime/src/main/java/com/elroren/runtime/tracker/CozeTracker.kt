/*
 * Declares suspending analytics calls that identify a user, record named events with string
 * properties, and flush.
 */
package com.elroren.runtime.tracker

/** 可注入的行为埋点接口，通过 `track`、`identify`、`flush` 提供埋点能力。 */
interface CozeTracker {
    suspend fun identify(
        userId: String,
        properties: Map<String, String> = emptyMap(),
    )

    suspend fun track(
        event: String,
        properties: Map<String, String> = emptyMap(),
    )

    suspend fun flush()
}
