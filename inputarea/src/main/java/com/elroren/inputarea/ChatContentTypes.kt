/*
 * Pairs a string type tag with its content value.
 */
package com.elroren.inputarea

data class ChatContentTypes(
    val type: String,
    val content: ChatContentValue
)
