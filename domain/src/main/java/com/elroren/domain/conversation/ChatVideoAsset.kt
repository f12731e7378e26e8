/*
 * Identifies a video asset by its id and type, with a name that can be left out.
 */
package com.elroren.domain.conversation

data class ChatVideoAsset(
    val id: String,
    val type: ChatVideoAssetType,
    val name: String = "",
)
