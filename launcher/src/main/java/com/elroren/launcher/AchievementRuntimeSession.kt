/*
 * Pairs a user id with a generation counter for a runtime session.
 */
package com.elroren.launcher

internal data class AchievementRuntimeSession(
    val uid: String,
    val generation: Long,
)
