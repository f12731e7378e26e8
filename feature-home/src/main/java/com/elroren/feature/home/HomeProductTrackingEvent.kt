/*
 * Carries one tracking event: a name, which defaults to the common page-action name, and string
 * properties.
 */
package com.elroren.feature.home

data class HomeProductTrackingEvent(
    val name: String = "space_common_page_action",
    val properties: Map<String, String>,
)
