/*
 * Defines the authorization mode lists for the Codex and Claude local agent families, a default
 * mode for each family, and helpers that map framework values and backend strings to modes. The
 * two family lists feed both the merged list and the per-family options map. Conversions to and
 * from the backend use the mode's value string as is.
 */
@file:JvmName("InputArea_com_elroren_inputarea_scenes_single_chat_plugins_authorization_mode_types")

package com.elroren.inputarea

internal val CODEX_AGENT_AUTHORIZATION_MODES: List<LocalAgentAuthorizationMode> = listOf(
    LocalAgentAuthorizationMode.ReadOnly,
    LocalAgentAuthorizationMode.Auto,
    LocalAgentAuthorizationMode.FullAccess,
)


internal val CLAUDE_AGENT_AUTHORIZATION_MODES: List<LocalAgentAuthorizationMode> = listOf(
    LocalAgentAuthorizationMode.Default,
    LocalAgentAuthorizationMode.AcceptEdits,
    LocalAgentAuthorizationMode.Plan,
    LocalAgentAuthorizationMode.Auto,
    LocalAgentAuthorizationMode.BypassPermissions,
)


/**
 * Codex modes come first, then Claude modes. distinct keeps the first occurrence of Auto, which
 * appears in both lists.
 */
internal val LOCAL_AGENT_AUTHORIZATION_MODES: List<LocalAgentAuthorizationMode> =
    (CODEX_AGENT_AUTHORIZATION_MODES + CLAUDE_AGENT_AUTHORIZATION_MODES).distinct()


/**
 * Each default is the first entry of that family's mode list.
 */
internal val DEFAULT_LOCAL_AGENT_AUTHORIZATION_MODE: Map<LocalAgentAuthorizationFamily, LocalAgentAuthorizationMode> = mapOf(
    LocalAgentAuthorizationFamily.Codex to LocalAgentAuthorizationMode.ReadOnly,
    LocalAgentAuthorizationFamily.Claude to LocalAgentAuthorizationMode.Default,
)


internal val LOCAL_AGENT_AUTHORIZATION_FAMILY_OPTIONS: Map<LocalAgentAuthorizationFamily, List<LocalAgentAuthorizationMode>> =
    mapOf(
        LocalAgentAuthorizationFamily.Codex to CODEX_AGENT_AUTHORIZATION_MODES,
        LocalAgentAuthorizationFamily.Claude to CLAUDE_AGENT_AUTHORIZATION_MODES,
    )


/**
 * The labels and description all reuse the raw value string. dangerous is true only for FullAccess
 * under Codex and for BypassPermissions under Claude, so Auto is never marked dangerous.
 */
internal fun getLocalAgentAuthorizationModeMeta(
    family: LocalAgentAuthorizationFamily,
    mode: LocalAgentAuthorizationMode,
): LocalAgentAuthorizationModeMeta =
    LocalAgentAuthorizationModeMeta(
        label = mode.value,
        shortLabel = mode.value,
        description = mode.value,
        dangerous = when (family) {
            LocalAgentAuthorizationFamily.Codex -> mode == LocalAgentAuthorizationMode.FullAccess
            LocalAgentAuthorizationFamily.Claude -> mode == LocalAgentAuthorizationMode.BypassPermissions
        },
    )


/**
 * The framework value is compared through toString. Only "1" or "AgentFrameworkClaudeCode" map to
 * Claude; anything else, including null, maps to Codex.
 */
internal fun getLocalAgentAuthorizationFamily(
    framework: Any?,
): LocalAgentAuthorizationFamily = when (framework?.toString()) {
    "1", "AgentFrameworkClaudeCode" -> LocalAgentAuthorizationFamily.Claude
    else -> LocalAgentAuthorizationFamily.Codex
}


/**
 * Returns true for any non-empty string, without checking it against the known mode lists.
 */
internal fun isLocalAgentAuthorizationMode(
    value: String?,
): Boolean = !value.isNullOrEmpty()


/**
 * Null or empty input gives null. Any other string, including one not in either family list, is
 * wrapped without trimming.
 */
internal fun normalizeAuthorizationMode(
    family: LocalAgentAuthorizationFamily,
    mode: String?,
): LocalAgentAuthorizationMode? {
    if (mode.isNullOrEmpty()) return null
    return LocalAgentAuthorizationMode(mode)
}


internal fun toBackendAuthorizationMode(
    family: LocalAgentAuthorizationFamily,
    mode: LocalAgentAuthorizationMode,
): String = mode.value


/**
 * Because this delegates to normalizeAuthorizationMode, an empty backend string becomes null.
 */
internal fun fromBackendAuthorizationMode(
    family: LocalAgentAuthorizationFamily,
    mode: String?,
): LocalAgentAuthorizationMode? =
    normalizeAuthorizationMode(family, mode)
