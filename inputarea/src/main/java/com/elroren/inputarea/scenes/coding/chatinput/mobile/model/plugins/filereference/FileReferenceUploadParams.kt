/*
 * Bundles what one file-reference upload needs: the prompt file block, its segment id and an
 * optional raw file.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatInputRawFile

data class FileReferenceUploadParams(
    val file: ChatInputPromptBlock.File,
    val segmentId: String,
    val rawFile: ChatInputRawFile? = null,
)
