/*
 * Describes one selectable model: only id, name and description are required, and every other
 * field has a default.
 */
package com.elroren.domain.video

data class VideoChatModelOption(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String? = null,
    val requiredLevel: Int? = null,
    val newArrivals: Boolean = false,
    val defaultModelSort: Boolean = false,
    val userLevelGte: Int? = null,
)
