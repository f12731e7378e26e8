package com.elroren.feature.home

/**
 * Text shown to the user for a failed action: the error's own message, or the given fallback when
 * the error carries none.
 */
internal object ErrorMessages {
    fun userMessage(throwable: Throwable, fallback: String): String =
        throwable.message?.takeIf { it.isNotBlank() } ?: fallback
}
