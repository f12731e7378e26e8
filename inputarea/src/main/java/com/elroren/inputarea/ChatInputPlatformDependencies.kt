/*
 * Platform file-picking and clipboard hooks; each defaults to an empty list.
 */
package com.elroren.inputarea

data class ChatInputPlatformDependencies(
    val pickFiles: suspend (acceptedKinds: List<String>) -> List<ChatInputRawFile> = { emptyList() },
    val readClipboardFiles: () -> List<ChatInputRawFile> = { emptyList() },
)
