package com.elroren.feature.chat

/**
 * errorMessage defaults to null, so a no-argument instance carries no error: the action succeeded.
 */
data class ChatA2uiScreenActionResult(
    val errorMessage: String? = null,
)
