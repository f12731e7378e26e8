/*
 * Pairs a required image url with a status that defaults to empty.
 */
package com.elroren.domain.coding

data class CodingChatGeneratedImage(
    val url: String,
    val status: String = "",
)
