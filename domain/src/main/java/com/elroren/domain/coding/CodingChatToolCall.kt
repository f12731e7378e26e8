/*
 * Holds one tool call in a coding chat as an immutable value. Only toolName, status and title must
 * be passed. Every other field defaults to an empty string, empty list, false or null, so a caller
 * sets just the parts that apply.
 */
package com.elroren.domain.coding

/**
 * As a data class it gets copy() for changed instances, and equality compares all twenty fields,
 * lists included.
 */
data class CodingChatToolCall(
    val toolCallId: String = "",
    val toolName: String,
    val status: CodingChatToolStatus,
    val title: String,
    val checkpointId: String = "",
    val subtitle: String = "",
    val body: String = "",
    val codeContent: String = "",
    val hidden: Boolean = false,
    val isParallel: Boolean = false,
    val webResults: List<CodingChatWebResult> = emptyList(),
    val imageRequests: List<CodingChatImageRequest> = emptyList(),
    val images: List<CodingChatGeneratedImage> = emptyList(),
    val askUserQuestions: List<CodingChatAskUserQuestion> = emptyList(),
    val designStyles: List<CodingChatDesignStyle> = emptyList(),
    val envSetting: CodingChatEnvSetting? = null,
    val integration: CodingChatIntegration? = null,
    val permission: CodingChatPermission? = null,
    val notifyUserMessageType: String = "",
    val notifyUserContent: String = ""
)
