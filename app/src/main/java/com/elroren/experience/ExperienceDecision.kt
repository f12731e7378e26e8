/*
 * An engine choice with config version, valid only while expiry is strictly later.
 */
package com.elroren.experience

data class ExperienceDecision(
    val engine: AppEngine,
    val configVersion: Long,
    val expiresAtMillis: Long,
) {
    fun isValid(nowMillis: Long): Boolean = expiresAtMillis > nowMillis
}
