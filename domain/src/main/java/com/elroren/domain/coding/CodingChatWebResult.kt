/*
 * One web result: title and url are required, and logoUrl defaults to empty.
 */
package com.elroren.domain.coding

data class CodingChatWebResult(
    val title: String,
    val url: String,
    val logoUrl: String = ""
)
