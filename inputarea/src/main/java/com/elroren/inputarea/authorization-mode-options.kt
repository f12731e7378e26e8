/*
 * Decides which authorization mode options a menu offers and what text each one shows. It merges
 * options sent by the backend with local per-family defaults. Backend options are mapped to local
 * modes, and any that cannot be mapped are dropped. A missing or empty label or description falls
 * back to the local metadata for that family and mode.
 */
package com.elroren.inputarea

/**
 * Built only from local metadata, so the icon keeps its default value.
 */
internal fun getFallbackAuthorizationOption(
    family: LocalAgentAuthorizationFamily,
    mode: LocalAgentAuthorizationMode
): AuthorizationModeOption {
    val localMeta = getLocalAgentAuthorizationModeMeta(family, mode)
    return AuthorizationModeOption(
        mode = mode,
        label = localMeta.label,
        description = localMeta.description
    )
}

/**
 * Returns null when fromBackendAuthorizationMode cannot map the backend mode, letting callers drop
 * the option. Label, description and icon are copied as given, nulls included.
 */
internal fun normalizeRemoteAuthorizationOption(
    family: LocalAgentAuthorizationFamily,
    option: RemoteAuthorizationModeOption
): AuthorizationModeOption? {
    val normalized = fromBackendAuthorizationMode(family, option.mode) ?: return null
    return AuthorizationModeOption(
        mode = normalized,
        label = option.label,
        description = option.description,
        icon = option.icon
    )
}

/**
 * A null or empty remote label falls back to the local values. For example, a label of "" gives
 * localMeta.label and localMeta.shortLabel. dangerous always comes from local metadata, and icon
 * always comes from the option.
 */
internal fun resolveAuthorizationModeMeta(
    family: LocalAgentAuthorizationFamily,
    option: AuthorizationModeOption
): AuthorizationModeViewMeta {
    val localMeta = getLocalAgentAuthorizationModeMeta(family, option.mode)
    return AuthorizationModeViewMeta(
        label = option.label?.takeIf { it.isNotEmpty() } ?: localMeta.label,
        shortLabel = option.label?.takeIf { it.isNotEmpty() } ?: localMeta.shortLabel,
        description = option.description?.takeIf { it.isNotEmpty() } ?: localMeta.description,
        dangerous = localMeta.dangerous,
        icon = option.icon
    )
}

internal fun getAuthorizationMenuOptions(
    family: LocalAgentAuthorizationFamily,
    availableOptions: List<AuthorizationModeOption>?
): List<AuthorizationModeOption> {
    // Only null selects the family defaults. An empty list is returned as is, which gives an empty
    // menu. getValue throws if the family has no entry in the map.
    return if (availableOptions == null) {
        LOCAL_AGENT_AUTHORIZATION_FAMILY_OPTIONS.getValue(family).map {
            getFallbackAuthorizationOption(family, it)
        }
    } else {
        availableOptions
    }
}

internal fun getAuthorizationModeOption(
    family: LocalAgentAuthorizationFamily,
    menuOptions: List<AuthorizationModeOption>,
    mode: LocalAgentAuthorizationMode
): AuthorizationModeOption {
    // The first entry with a matching mode wins. If none matches, a fallback is built, so a caller
    // always gets an option, even for a mode the menu lacks.
    return menuOptions.firstOrNull { it.mode == mode } ?: getFallbackAuthorizationOption(family, mode)
}
