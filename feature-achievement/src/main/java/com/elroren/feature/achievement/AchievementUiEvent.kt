/*
 * Holds one UI analytics event. It defaults to the internal achievement event name with no
 * properties.
 */
package com.elroren.feature.achievement

data class AchievementUiEvent(
    val action: AchievementUiAction? = null,
    val eventName: String = AchievementInternalUiEventName,
    val properties: Map<String, String> = emptyMap(),
)
