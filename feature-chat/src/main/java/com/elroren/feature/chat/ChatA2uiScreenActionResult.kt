package com.elroren.feature.chat

/**
 * errorMessage defaults to null, so a no-argument instance carries no error.
 */
data class ChatA2uiScreenActionResult(
    val errorMessage: String? = null,
)
