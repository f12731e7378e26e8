/*
 * A single preference message whose creation time is optional and null by default.
 */
package com.elroren.domain.settings

data class ContentPreferenceMessage(
    val id: String,
    val type: ContentPreferenceMessageType,
    val content: String,
    val createdAtMillis: Long? = null,
)
