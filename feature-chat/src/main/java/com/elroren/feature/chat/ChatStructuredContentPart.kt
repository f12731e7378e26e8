/*
 * Models structured content as either plain text or a typed, named reference.
 */
package com.elroren.feature.chat

sealed interface ChatStructuredContentPart {
    data class Text(val value: String) : ChatStructuredContentPart
    data class Reference(
        val id: String,
        val type: ChatReferenceType,
        val name: String,
    ) : ChatStructuredContentPart
}
