/*
 * Reports whether a client behavior event was accepted.
 */
package com.elroren.domain.achievement

data class AchievementClientBehaviorResult(val accepted: Boolean)
