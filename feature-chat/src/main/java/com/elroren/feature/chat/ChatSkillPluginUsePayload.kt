/*
 * Identifies a plugin by id and name, with an icon URL that defaults to empty.
 */
package com.elroren.feature.chat

data class ChatSkillPluginUsePayload(
    val id: String,
    val name: String,
    val iconUrl: String = "",
)
