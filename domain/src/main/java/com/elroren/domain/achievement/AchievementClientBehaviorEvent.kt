/*
 * Carries one client-side event with its key and optional string attributes.
 */
package com.elroren.domain.achievement

data class AchievementClientBehaviorEvent(
    val eventId: String,
    val eventKey: String,
    val attributes: Map<String, String> = emptyMap(),
)
