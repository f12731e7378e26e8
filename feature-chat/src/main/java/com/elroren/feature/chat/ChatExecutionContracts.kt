/*
 * Builds a summary presentation for compatibility sources from an error flag, a result flag and a
 * tool name, pairing the derived call status with a fixed status text.
 */
package com.elroren.feature.chat

fun compatibilityChatExecutionToolPresentation(
    kind: ChatExecutionToolKind,
    name: String,
    hasError: Boolean,
    hasResult: Boolean,
): ChatExecutionToolPresentation {
    // An error outranks a result, so both flags set still gives Failed; neither flag set gives
    // Running.
    val status = when {
        hasError -> ChatExecutionToolCallStatus.Failed
        hasResult -> ChatExecutionToolCallStatus.Completed
        else -> ChatExecutionToolCallStatus.Running
    }
    return ChatExecutionToolPresentation.Summary(
        kind = kind,
        status = status,
        source = ChatExecutionToolPresentationSource.Compatibility,
        summary = when (status) {
            ChatExecutionToolCallStatus.Running -> "正在执行操作"
            ChatExecutionToolCallStatus.Completed -> "已执行操作"
            ChatExecutionToolCallStatus.Failed -> "操作执行失败"
            ChatExecutionToolCallStatus.Interrupted -> "已中断"
        },
        target = name.trim(),
    )
}
