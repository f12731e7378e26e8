/*
 * Pairs an isolation key string with a list of ChatContentTypes, compared by value.
 */
package com.elroren.inputarea

data class ClipboardChatData(
    val isolationKey: String,
    val content: List<ChatContentTypes>
)
