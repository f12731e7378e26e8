package com.elroren.inputarea

/**
 * 插入用户查询提示词的选项
 */
data class InsertUserQueryPromptOptions(
    val prompt: List<ChatInputPromptBlock>,
    val leadingSegments: List<InputSegment>? = null,
    val placeholder: String? = null,
)
