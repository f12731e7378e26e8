/*
 * Data handed to the history-task submit callback; only taskId, query and files are required.
 */
package com.elroren.inputarea

data class HistoryTaskSubmitPayload(
    val taskId: String,
    val query: String,
    val files: List<HistoryTaskAttachment>,
    val referenceContent: String? = null,
    val referenceItemIds: List<String> = emptyList(),
    val fromVoice: Boolean = false,
)
