/*
 * Keeps the parse of a streaming chat message incremental. Text up to the last blank line outside
 * any open fence or math block is parsed once into stable blocks, and only the remaining tail is
 * reparsed on each call. parseDocument normalizes the input and takes the append path when the new
 * text extends the old one; otherwise it reparses everything. projectCurrentDocument then builds
 * the document from the stable and tail blocks. The projected document stays cached until the
 * text, capabilities or streaming state change, and the mutable fields have no guard against
 * concurrent calls.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

internal class ChatMarkdownParserCache(
    private val sourceIsDisplayText: Boolean = false,
    private val mdBoxBlockSyntax: Boolean = false
) {
    /**
     * Last normalized text. It starts empty, so the first call with non-empty text takes the
     * append path, because every string starts with an empty one.
     */
    private var text: String = ""
    private var stableLocatedBlocks: List<ChatMarkdownLocatedBlock> = emptyList()
    /**
     * Length of text covered by stableLocatedBlocks; the tail is parsed from this offset and its
     * blocks are shifted forward by it.
     */
    private var stablePrefixLength: Int = 0
    private var tailLocatedBlocks: List<ChatMarkdownLocatedBlock> = emptyList()
    private var blocks: List<ChatMarkdownBlock> = emptyList()
    /**
     * Cached projection, valid only while text, projectedCapabilities and projectedStreamingState
     * all still match; it is cleared whenever the text changes.
     */
    private var projectedDocument: ChatMarkdownDocument? = null
    private var projectedCapabilities: CozeMarkdownCapabilitySet? = null
    private var projectedStreamingState: CozeMarkdownStreamingState? = null

    fun parse(nextText: String): List<ChatMarkdownBlock> {
        return parseDocument(nextText).blocks
    }

    fun parseDocument(
        nextText: String,
        capabilities: CozeMarkdownCapabilitySet = CozeMarkdownCapabilitySet.Baseline,
        streamingState: CozeMarkdownStreamingState = CozeMarkdownStreamingState.Streaming(0L)
    ): ChatMarkdownDocument {
        val normalizedText = if (sourceIsDisplayText) {
            nextText.replace("\r\n", "\n")
                .replace('\r', '\n')
                .replace('\u0000', '\uFFFD')
        } else {
            normalizeChatMarkdownSource(nextText)
        }
        // Unchanged text skips parsing entirely; the projection is rebuilt only if capabilities or
        // streaming state differ from the cached ones.
        if (normalizedText == text) {
            return projectCurrentDocument(capabilities, streamingState)
        }

        projectedDocument = null
        // Text was edited rather than appended: reparse everything but keep identical leading blocks.
        if (!normalizedText.startsWith(text)) {
            val previousBlocks = stableLocatedBlocks + tailLocatedBlocks
            text = normalizedText
            stablePrefixLength = 0
            stableLocatedBlocks = emptyList()
            // Leading blocks equal in content and offsets keep their previous instances; only the
            // blocks after the first difference come from the new parse.
            tailLocatedBlocks = reuseUnchangedPrefix(
                previous = previousBlocks,
                next = parseTail(normalizedText)
            )
            blocks = tailLocatedBlocks.map { it.block }
            return projectCurrentDocument(capabilities, streamingState)
        }

        // For example, old text "a\n\nb" becoming "a\n\nbc" gives boundary 3. Then "a\n\n" is
        // parsed once at offset 0 and added to the stable blocks, and only "bc" is reparsed as the
        // tail, shifted by 3.
        val stableBoundary = lastStableMarkdownBoundary(normalizedText)
        if (stableBoundary > stablePrefixLength) {
            val stableTextDelta = normalizedText.substring(stablePrefixLength, stableBoundary)
            // Must run before tailLocatedBlocks is reassigned, because promoteParsedTailBlocks
            // compares against the previous tail, which began at the same old stablePrefixLength.
            stableLocatedBlocks = stableLocatedBlocks + stableTextDelta.promoteParsedTailBlocks(
                sourceOffset = stablePrefixLength
            )
            stablePrefixLength = stableBoundary
        }
        text = normalizedText
        tailLocatedBlocks = parseTail(normalizedText)
        blocks = stableLocatedBlocks.map { it.block } + tailLocatedBlocks.map { it.block }
        return projectCurrentDocument(capabilities, streamingState)
    }

    private fun String.promoteParsedTailBlocks(sourceOffset: Int): List<ChatMarkdownLocatedBlock> {
        val promotedBlocks = parseLocated(this).blocks
            .map { block -> block.shifted(sourceOffset) }
        // Index i of the promoted blocks lines up with index i of the old tail, since both start
        // at sourceOffset. Equal blocks take the old block object while keeping the new offsets.
        if (promotedBlocks.isEmpty() || tailLocatedBlocks.isEmpty()) return promotedBlocks
        // Reuse the previously parsed tail block instances where they are equal.
        return promotedBlocks.mapIndexed { index, block ->
            val currentBlock = tailLocatedBlocks.getOrNull(index) ?: return@mapIndexed block
            if (currentBlock.block != block.block) return@mapIndexed block
            block.copy(block = currentBlock.block)
        }
    }

    private fun parseTail(text: String): List<ChatMarkdownLocatedBlock> {
        val tailSource = text.substring(stablePrefixLength)
        return parseLocated(tailSource)
            .blocks
            .map { block -> block.shifted(stablePrefixLength) }
    }

    private fun parseLocated(text: String): ChatMarkdownLocatedParseResult {
        return if (sourceIsDisplayText) {
            parseChatMarkdownDisplayTextLocated(
                text = text,
                mdBoxBlockSyntax = mdBoxBlockSyntax
            )
        } else {
            parseChatMarkdownLocated(
                text = text,
                mdBoxBlockSyntax = mdBoxBlockSyntax
            )
        }
    }

    private fun reuseUnchangedPrefix(
        previous: List<ChatMarkdownLocatedBlock>,
        next: List<ChatMarkdownLocatedBlock>
    ): List<ChatMarkdownLocatedBlock> {
        // Counts leading pairs equal in block and offsets; this local shadows the field and is
        // only a block count.
        val stablePrefixLength = previous.zip(next).takeWhile { (left, right) ->
            left == right
        }.size
        if (stablePrefixLength == 0) return next
        return previous.take(stablePrefixLength) + next.drop(stablePrefixLength)
    }

    private fun projectCurrentDocument(
        capabilities: CozeMarkdownCapabilitySet,
        streamingState: CozeMarkdownStreamingState
    ): ChatMarkdownDocument {
        // Reuses the cached document when capabilities and streaming state are equal. Otherwise it
        // projects from the combined located blocks and swaps in the cached blocks list, so reused
        // block instances carry through.
        val cached = projectedDocument
        if (
            cached != null &&
            projectedCapabilities == capabilities &&
            projectedStreamingState == streamingState
        ) return cached
        return projectChatMarkdownDocument(
            text = text,
            parseResult = ChatMarkdownLocatedParseResult(
                normalizedSource = text,
                parserSource = text,
                blocks = stableLocatedBlocks + tailLocatedBlocks
            ),
            capabilities = capabilities,
            streamingState = streamingState
        ).copy(blocks = blocks).also {
            projectedDocument = it
            projectedCapabilities = capabilities
            projectedStreamingState = streamingState
        }
    }
}
