/*
 * One typed content part whose text, url and uri default to null.
 */
package com.elroren.domain.conversation

data class ChatExecutionContentPart(
    val type: String,
    val text: String? = null,
    val url: String? = null,
    val uri: String? = null,
)
