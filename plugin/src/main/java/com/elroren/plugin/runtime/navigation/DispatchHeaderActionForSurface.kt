package com.elroren.plugin.runtime.navigation

internal suspend fun PluginRuntimeNavigationCoordinator.dispatchHeaderActionForSurface(
    surfaceId: String,
    actionId: String,
): Boolean {
    val record = records[surfaceId] ?: return false
    if (!isActiveLocked(record)) return false
    // An action id that matches more than one header action is treated as unknown.
    val action = record.header.actions.singleOrNull { it.id == actionId } ?: return false
    // With no connection the dispatch counts as failed; only a true result is handled.
    return record.connection?.dispatchHeaderAction(action.id) == true
}
