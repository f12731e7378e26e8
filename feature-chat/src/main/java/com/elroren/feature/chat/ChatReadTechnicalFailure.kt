/*
 * Holds one read-reporting failure: message, api, scene and the original error.
 */
package com.elroren.feature.chat

data class ChatReadTechnicalFailure(
    val message: String,
    val api: String,
    val scene: String,
    val error: Throwable,
)
