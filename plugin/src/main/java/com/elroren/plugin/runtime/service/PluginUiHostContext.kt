/*
 * Models the display context a host reports to a Plugin App and turns it into a kotlinx JSON
 * object through toJson, which writes only the values that are set.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * toJson writes wireName, not the constant name, so DARK goes out as "dark".
 */
enum class PluginUiTheme(val wireName: String) {
    LIGHT("light"),
    DARK("dark"),
}

/**
 * toJson writes end as "right" and start as "left" in every layout direction.
 */
data class PluginUiSafeAreaInsets(
    val top: Double,
    val end: Double,
    val bottom: Double,
    val start: Double,
)

/**
 * What the host tells a Plugin App about where it is shown (ui/initialize and
 * ui/notifications/host-context-changed). Null fields are left out of the JSON.
 */
data class PluginUiHostContext(
    val theme: PluginUiTheme? = null,
    val displayMode: PluginUiDisplayMode? = null,
    val availableDisplayModes: Set<PluginUiDisplayMode> = emptySet(),
    val containerDimensions: PluginUiContainerDimensions? = null,
    val locale: String? = null,
    val timeZone: String? = null,
    val safeAreaInsets: PluginUiSafeAreaInsets? = null,
    val deviceCapabilities: PluginUiDeviceCapabilities? = null,
)

/**
 * An empty availableDisplayModes set counts as unset, just like a null field, so
 * PluginUiHostContext() serializes to {}. The array keeps the set's iteration order.
 */
fun PluginUiHostContext.toJson(): JsonObject = buildJsonObject {
    theme?.let { put("theme", it.wireName) }
    displayMode?.let { put("displayMode", it.wireName) }
    if (availableDisplayModes.isNotEmpty()) {
        putJsonArray("availableDisplayModes") { availableDisplayModes.forEach { add(kotlinx.serialization.json.JsonPrimitive(it.wireName)) } }
    }
    containerDimensions?.let {
        putJsonObject("containerDimensions") {
            put("width", it.width)
            put("height", it.height)
        }
    }
    locale?.let { put("locale", it) }
    timeZone?.let { put("timeZone", it) }
    safeAreaInsets?.let {
        putJsonObject("safeAreaInsets") {
            put("top", it.top)
            put("right", it.end)
            put("bottom", it.bottom)
            put("left", it.start)
        }
    }
    deviceCapabilities?.let {
        putJsonObject("deviceCapabilities") {
            put("touch", it.touch)
            put("hover", it.hover)
        }
    }
}
