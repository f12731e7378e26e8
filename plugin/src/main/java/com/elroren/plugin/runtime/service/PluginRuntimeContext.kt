/*
 * Pairs a launch context with a view context as one runtime snapshot.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

data class PluginRuntimeContext(
    val launchContext: PluginLaunchContext,
    val viewContext: PluginRuntimeViewContext,
) {
    /**
     * Nests each part's own JSON under a fixed key, launchContext first, then viewContext.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("launchContext", launchContext.toJson())
        put("viewContext", viewContext.toJson())
    }
}
