/*
 * Carries a child's sessionId plus an optional name that defaults to null.
 */
package com.elroren.domain.device

data class CreatedWorkspaceChild(
    val sessionId: String,
    val name: String? = null
)
