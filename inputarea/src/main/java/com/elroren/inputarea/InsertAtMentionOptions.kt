package com.elroren.inputarea

/**
 * 插入 @mention 段的选项
 */
data class InsertAtMentionOptions(
    val position: InsertSegmentPosition = InsertSegmentPosition.Cursor,
    val emitSelect: Boolean = true,
    val dedupe: Boolean = false,
)
