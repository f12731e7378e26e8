/*
 * Describes a named function call with optional raw and parsed string arguments.
 */
package com.elroren.domain.conversation

/**
 * rawArgs and args default separately, so neither is derived from the other.
 */
data class ChatA2uiCardFunctionCall(
    val name: String,
    val rawArgs: String? = null,
    val args: Map<String, String> = emptyMap()
)
