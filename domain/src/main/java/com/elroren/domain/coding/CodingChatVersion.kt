/*
 * Pairs a commit id and message with a preview URL.
 */
package com.elroren.domain.coding

data class CodingChatVersion(
    val commitId: String,
    val commitMsg: String,
    val previewUrl: String
)
