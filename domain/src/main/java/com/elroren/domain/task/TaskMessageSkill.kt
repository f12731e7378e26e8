/*
 * Pairs a skill identifier with its display name.
 */
package com.elroren.domain.task

data class TaskMessageSkill(
    val id: String,
    val name: String,
)
