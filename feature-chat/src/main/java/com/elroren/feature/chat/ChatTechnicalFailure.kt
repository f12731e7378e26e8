/*
 * Describes one failed chat operation for the reporter: its operation tag, its error and an
 * optional source.
 */
package com.elroren.feature.chat

data class ChatTechnicalFailure(
    val operation: ChatTechnicalOperation,
    val error: Throwable,
    val source: String? = null,
)
