/*
 * Holds one join application; the applied time may be null, and userId has a default so callers
 * can omit it.
 */
package com.elroren.domain.device

data class ProjectJoinApply(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val appliedAtMillis: Long?,
    val userId: String = ""
)
