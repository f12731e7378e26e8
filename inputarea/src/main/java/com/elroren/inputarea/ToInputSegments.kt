/*
 * Converts prompt blocks into editor segments one for one, putting each block's list index in its
 * id so that ids such as "text-0" and "file-reference-1" are unique within one list; file blocks
 * become file-reference plugin segments carrying the block as data.
 */
package com.elroren.inputarea

fun List<ChatInputPromptBlock>.toInputSegments(): List<InputSegment> {
    return mapIndexed { index, block ->
        when (block) {
            is ChatInputPromptBlock.Text -> {
                InputSegment.Text(
                    id = "text-$index",
                    text = block.text,
                )
            }

            is ChatInputPromptBlock.File -> {
                InputSegment.Plugin(
                    id = "file-reference-$index",
                    type = "file-reference.file",
                    pluginId = "file-reference",
                    data = block,
                )
            }
        }
    }
}
