package com.elroren.inputarea

/**
 * Holds the display text for one authorization mode; only modes that set dangerous are flagged.
 */
data class LocalAgentAuthorizationModeMeta(
    val label: String,
    val shortLabel: String,
    val description: String,
    val dangerous: Boolean = false,
)
