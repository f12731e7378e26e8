/*
 * Design style record where only styleId is required; other fields default to empty strings.
 */
package com.elroren.domain.coding

data class CodingChatDesignStyle(
    val styleId: String,
    val name: String = "",
    val description: String = "",
    val thumbnail: String = "",
)
