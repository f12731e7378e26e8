/*
 * Immutable value where only id and type are required; all other fields default to empty or null.
 */
package com.elroren.inputarea

data class ClawConversationExtractedItem(
    val id: String,
    val type: String,
    val name: String = "",
    val ids: List<String> = emptyList(),
    val names: List<String> = emptyList(),
    val uri: String? = null,
    val url: String? = null,
    val subType: String? = null
)
