/*
 * One analytics event: a name that defaults to the common page action, plus string properties.
 */
package com.elroren.feature.device

data class DeviceProductTrackingEvent(
    val name: String = "space_common_page_action",
    val properties: Map<String, String>,
)
