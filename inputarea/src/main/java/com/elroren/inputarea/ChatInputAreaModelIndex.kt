/*
 * Builds the chat input area setup: open file limits in the options are replaced by defaults, the
 * limited options create the file reference plugin, the same limits are stored on the setup, and a
 * missing draft is made from the default blocks.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions

private const val DefaultCodingFileCount = 20

/**
 * 20 × 1024 × 1024 = 20,971,520 bytes.
 */
private const val DefaultCodingFileSize = 20L * 1024 * 1024

internal fun createChatInputAreaModelSetup(
    defaultValue: List<ChatInputPromptBlock>,
    initialDraft: InputDraft?,
    options: FileReferenceInputAreaPluginOptions,
): ChatInputAreaModelSetup {
    // Only Int.MAX_VALUE becomes 20; any other count, 0 included, is kept as given.
    val maxFiles = if (options.maxFiles == Int.MAX_VALUE) {
        DefaultCodingFileCount
    } else {
        options.maxFiles
    }
    val maxFileSize = options.maxFileSize ?: DefaultCodingFileSize
    val pluginOptions = options.copy(
        maxFiles = maxFiles,
        maxFileSize = maxFileSize,
    )
    return ChatInputAreaModelSetup(
        initialDraft = initialDraft ?: InputDraft(
            bodySegments = defaultValue.toInputSegments(),
        ),
        fileReferencePlugin = FileReferenceInputAreaPlugin(options = pluginOptions),
        maxFiles = maxFiles,
        maxFileSize = maxFileSize,
    )
}
