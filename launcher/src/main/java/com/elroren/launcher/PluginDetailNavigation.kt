/*
 * Closes the plugin session and, when the result is Opened, navigates to that plugin's extension
 * detail route using its id and label.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult

internal suspend fun CozeProductionPluginSessionHost?.openPluginDetail(
    navigate: (String) -> Unit,
    pluginId: String,
    pluginLabel: String,
) {
    // A null host or a null close result returns here without navigating.
    val result = this?.close() ?: return
    if (result is PluginRuntimePresentationResult.Opened) {
        navigate(
            cozeExtensionDetailRoute(
                args = CozeExtensionDetailRouteArgs(
                    productId = pluginId,
                    name = pluginLabel,
                ),
            )
        )
    }
}
