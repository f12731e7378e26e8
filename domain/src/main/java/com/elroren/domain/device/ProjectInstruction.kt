/*
 * Holds a role's markdown instruction with its support flag and reason; updatedAtMillis may be
 * null.
 */
package com.elroren.domain.device

data class ProjectInstruction(
    val supported: Boolean,
    val unsupportedReason: String,
    val role: ProjectInstructionRole,
    val markdown: String,
    val updatedAtMillis: Long?,
)
