/*
 * One queued browse event with its expiry, attempt count and next allowed send time.
 */
package com.elroren.data.achievement

data class AchievementPendingBehaviorEvent(
    val uid: String,
    val eventId: String,
    val page: String,
    val createdAtMillis: Long,
    val expiresAtMillis: Long,
    val attempts: Int,
    val nextRetryAtMillis: Long,
)
