package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatInputRawFile
import com.elroren.inputarea.InsertSegmentPosition

/**
 * 插入动作入参
 */
data class FileReferenceInsertActionPayload(
    val file: ChatInputPromptBlock.File,
    val position: InsertSegmentPosition? = null,
    /**
     * 原始文件（可选）
     */
    val rawFile: ChatInputRawFile? = null
)
