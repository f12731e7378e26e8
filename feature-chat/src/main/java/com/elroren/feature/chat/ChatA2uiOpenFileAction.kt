/*
 * Carries a file's URI, name and URL, each defaulting to an empty string.
 */
package com.elroren.feature.chat

data class ChatA2uiOpenFileAction(
    val fileUri: String = "",
    val fileName: String = "",
    val fileUrl: String = "",
)
