/*
 * Describes one resource of a given kind and whether it succeeded; every other field is optional
 * and defaults to null.
 */
package com.elroren.domain.conversation

data class ChatExecutionFrontendResource(
    val kind: ChatExecutionFrontendResourceKind,
    val success: Boolean,
    val name: String? = null,
    val url: String? = null,
    val uri: String? = null,
    val workspacePath: String? = null,
    val error: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMillis: Long? = null,
    val creditCost: Long? = null
)
