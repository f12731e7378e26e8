/*
 * Turns a selection over prompt blocks into the blocks to copy, either from block indices with
 * optional character ranges or from an AnnotatedString tagged by promptIndexedText. Non-text
 * blocks are kept whole. Text blocks are cut to the selected text and dropped when that text is
 * empty.
 */
package com.elroren.inputarea

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.api.build_agent_api.ClientPromptBlockContent

const val PromptIndexAnnotationTag = "coze-prompt-index"

fun extractContentFromSelection(
    allContent: List<ClientPromptBlock>,
    selectedIndices: List<Int>,
    textSelections: Map<Int, PromptTextSelection> = emptyMap(),
): List<ClientPromptBlock> {
    // Duplicate indices collapse, output follows block order, and indices outside the list are
    // skipped: [3, 1, 1] over two blocks gives just block 1.
    return selectedIndices
        .distinct()
        .sorted()
        .mapNotNull { idx ->
            val block = allContent.getOrNull(idx) ?: return@mapNotNull null
            if (block.type != "text") return@mapNotNull block
            val text = block.content?.text.orEmpty()
            val selectedText = textSelections[idx]?.let { selection ->
                val start = minOf(selection.start, selection.endExclusive).coerceIn(0, text.length)
                val end = maxOf(selection.start, selection.endExclusive).coerceIn(start, text.length)
                text.substring(start, end)
            } ?: text
            selectedText.takeIf { it.isNotEmpty() }?.let {
                ClientPromptBlock(
                    type = "text",
                    content = ClientPromptBlockContent(text = it),
                )
            }
        }
}

fun selectAllContent(content: List<ClientPromptBlock>): List<Int> {
    return content.indices.toList()
}

/**
 * Tags the text with its block index as a string, so a later annotated selection can be mapped
 * back to blocks.
 */
fun promptIndexedText(text: String, index: Int): AnnotatedString {
    return buildAnnotatedString {
        pushStringAnnotation(
            tag = PromptIndexAnnotationTag,
            annotation = index.toString(),
        )
        append(text)
        pop()
    }
}

fun extractContentFromAnnotatedSelection(
    allContent: List<ClientPromptBlock>,
    selectedText: AnnotatedString,
): List<ClientPromptBlock> {
    val annotations = selectedText.getStringAnnotations(
        tag = PromptIndexAnnotationTag,
        start = 0,
        end = selectedText.length,
    )
    val selectedByIndex = linkedMapOf<Int, MutableList<AnnotatedString.Range<String>>>()
    annotations.forEach { annotation ->
        val index = annotation.item.toIntOrNull() ?: return@forEach
        selectedByIndex.getOrPut(index) { mutableListOf() }.add(annotation)
    }

    return selectedByIndex.keys
        .sorted()
        .mapNotNull { index ->
            val block = allContent.getOrNull(index) ?: return@mapNotNull null
            if (block.type != "text") return@mapNotNull block
            // Ranges are offsets into selectedText. A block's pieces are joined in start order
            // with no separator.
            val text = selectedByIndex.getValue(index)
                .sortedBy { it.start }
                .joinToString(separator = "") { annotation ->
                    selectedText.subSequence(annotation.start, annotation.end).toString()
                }
                .takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            ClientPromptBlock(
                type = "text",
                content = ClientPromptBlockContent(text = text),
            )
        }
}
