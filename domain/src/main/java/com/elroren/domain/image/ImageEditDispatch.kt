/*
 * Where an image edit went: chat, or an API template with optional message and query ids.
 */
package com.elroren.domain.image

sealed interface ImageEditDispatch {
    data object Chat : ImageEditDispatch

    data class ApiTemplate(
        val type: String,
        val messageId: String?,
        val queryId: String? = null
    ) : ImageEditDispatch
}
