/*
 * Turns parsed markdown blocks that carry source offsets into a chat markdown document: a node
 * tree with path-style ids, one render item per top-level block, combined semantic and
 * accessibility text, a selection map from text spans back to source, and resource descriptors.
 * projectChatMarkdownDocument creates one projector, gives it a diagnostics list it also keeps,
 * and calls project once. project walks the top-level blocks in order. For each block it appends
 * text, builds the node recursively through projectBlocks, projectInlines and tableRowNode,
 * collects resources, and picks a render item. The StringBuilders, segment list and render-item
 * counter only ever grow during that walk. Mermaid and ECharts code blocks become slots whose
 * availability depends on capabilities and a source policy check.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet
import com.elroren.ui.components.markdown.CozeMarkdownResourceDescriptor
import com.elroren.ui.components.markdown.CozeMarkdownSlotKind
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

/**
 * Owns the output buffers filled by project; diagnostics belongs to the caller and is only
 * appended to, so the caller sees every entry after project returns.
 */
private class ChatMarkdownDocumentProjector(
    private val normalizedSource: String,
    private val sourceRangesExact: Boolean,
    private val capabilities: CozeMarkdownCapabilitySet,
    private val diagnostics: MutableList<ChatMarkdownDiagnostic>,
) {
    /**
     * Offsets into this buffer are the display ranges on nodes, and projectInlines searches it to
     * place inline spans, so it must already hold a block's text before that block's children are
     * built.
     */
    private val semanticText = StringBuilder()
    private val accessibilityText = StringBuilder()
    /**
     * One segment per non-empty appendSemantic call, in append order, so the segments cover
     * semanticText end to end with no gaps or overlaps.
     */
    private val selectionSegments = mutableListOf<ChatMarkdownSelectionSegment>()
    private val resources = mutableListOf<CozeMarkdownResourceDescriptor>()
    /**
     * Counts only top-level blocks that were projected; nested list items, table rows and inlines
     * are not checked against maxNodeCount.
     */
    private var projectedRenderItemCount = 0

    fun project(locatedBlocks: List<ChatMarkdownLocatedBlock>): ChatMarkdownProjection {
        val nodes = mutableListOf<ChatMarkdownNode>()
        val renderItems = mutableListOf<ChatMarkdownRenderItem>()
        // Blocks with the same type and semantic text share a key; the occurrence value computed
        // from these keys is what separates such duplicates when stableNodeId builds their ids.
        val siblingKeys = locatedBlocks.map { "${it.block.nodeType()}:${it.block.semanticText()}" }
        val siblingOccurrences = siblingOccurrences(siblingKeys)
        locatedBlocks.forEachIndexed { index, locatedBlock ->
            if (projectedRenderItemCount >= capabilities.limits.maxNodeCount) {
                diagnostics += ChatMarkdownDiagnostic(
                    code = ChatMarkdownDiagnosticCode.NodeLimitExceeded,
                    severity = ChatMarkdownDiagnosticSeverity.Error,
                )
                return@forEachIndexed
            }
            // Blocks are separated by a generated newline in both text outputs.
            if (semanticText.isNotEmpty()) {
                // The separator segment takes its id from the index of the block that follows it,
                // has no source range, and is marked generated so selection can tell it apart from
                // source text.
                appendSemantic(
                    value = "\n",
                    nodeId = "separator-$index",
                    sourceRange = null,
                    generated = true,
                )
                accessibilityText.append('\n')
            }
            // Offsets are clamped into the normalized source, so the slice used for the id and the
            // code-fence check cannot go out of bounds.
            val sourceRange = locatedBlock.toSourceRange()
            val originalBlock = locatedBlock.block
            val nodeId = stableNodeId(
                type = originalBlock.nodeType(),
                semanticText = originalBlock.semanticText(),
                sourceText = sourceRange.slice(normalizedSource),
                occurrence = siblingOccurrences[index],
            )
            // Captured after the separator, so the display range covers only the block's own text:
            // blocks "Hi" then "Yo" get 0..2 and 3..5, and the newline at 2..3 belongs to the
            // separator segment.
            val semanticStart = semanticText.length
            val semanticBlockText = originalBlock.semanticText()
            val accessibilityBlockText = originalBlock.accessibilityText()
            // The selection segment uses a range that semanticSubrange derives from the block text
            // and source, while the node and render item below keep the whole block range.
            appendSemantic(
                value = semanticBlockText,
                nodeId = nodeId,
                sourceRange = sourceRange.semanticSubrange(
                    semanticText = semanticBlockText,
                    source = normalizedSource,
                ),
                generated = false,
            )
            // Accessibility text is appended without a segment, so no offsets into it are recorded
            // and it may differ in length from semanticText.
            accessibilityText.append(accessibilityBlockText)
            val semanticEnd = semanticText.length
            // Must run after appendSemantic, because projectInlines looks up inline text in
            // semanticText within this display range.
            nodes += project(
                block = originalBlock,
                nodeId = nodeId,
                sourceRange = sourceRange,
                displayRange = ChatMarkdownTextRange(semanticStart, semanticEnd),
            )
            renderItems += toRenderItem(
                block = originalBlock,
                nodeId = nodeId,
                sourceRange = sourceRange,
            )
            // Only blocks that passed the limit check reach this line, so the count equals the
            // number of render items.
            projectedRenderItemCount += 1
        }
        // The selection map gets the same string as semanticText, so segment offsets line up with
        // node display ranges.
        return ChatMarkdownProjection(
            nodes = nodes,
            renderItems = renderItems,
            semanticText = semanticText.toString(),
            accessibilityText = accessibilityText.toString(),
            selectionMap = ChatMarkdownSelectionMap(
                text = semanticText.toString(),
                segments = selectionSegments.toList(),
            ),
            resources = resources.toList(),
        )
    }

    /**
     * Builds one block's node. Its attributes and children depend on the block type, and nested
     * children inherit this block's source and display ranges instead of having their own offsets.
     */
    private fun project(
        block: ChatMarkdownBlock,
        nodeId: String,
        sourceRange: ChatMarkdownSourceRange,
        displayRange: ChatMarkdownTextRange,
    ): ChatMarkdownNode {
        // Resources are gathered by a separate walk of the block. Their ids use
        // item-N/block-N/resource-N paths, not the node ids built below.
        collectResources(block, nodeId)
        val attributes: Map<String, String> = when (block) {
            is ChatMarkdownMdBoxBlock -> mapOf("kind" to block.kind.name)
            is ChatMarkdownHeading -> mapOf("level" to block.level.toString())
            is ChatMarkdownCodeBlock -> buildMap<String, String> {
                block.language?.let { put("language", it) }
                // Whether the fence is closed is judged from the block's raw source slice, so it
                // reflects the text as written rather than the parsed block.
                put("closed", (!hasUnclosedCodeFence(sourceRange.slice(normalizedSource))).toString())
            }
            is ChatMarkdownList -> mapOf(
                "ordered" to block.ordered.toString(),
                "start" to block.startNumber.toString(),
            )
            else -> emptyMap()
        }

        // Leaf block types (code, math, rule) get no children; every other type maps its nested
        // content to child nodes.
        val children = when (block) {
            is ChatMarkdownParagraph -> projectInlines(
                inlines = block.inlines,
                parentId = nodeId,
                sourceRange = sourceRange,
                displayRange = displayRange,
            )
            is ChatMarkdownHeading -> projectInlines(
                inlines = block.inlines,
                parentId = nodeId,
                sourceRange = sourceRange,
                displayRange = displayRange,
            )
            is ChatMarkdownList -> block.items.mapIndexed { index, item ->
                val label = item.semanticText(
                    if (block.ordered) "${block.startNumber + index}." else "•",
                )
                // The same "item-N" path becomes the item's node id and the parent id of the
                // item's nested blocks, so nested ids sit under the item.
                val prefix = "item-$index"
                // The marker passed to semanticText is "start+index." for ordered lists, e.g.
                // start 3 and index 1 give "4.", and a bullet otherwise; all items share the
                // list's display range.
                childNode(
                    parentId = nodeId,
                    discriminator = prefix,
                    type = ChatMarkdownNodeType.ListItem,
                    semanticText = label,
                    accessibilityText = label,
                    sourceRange = sourceRange.approximate(),
                    displayRange = displayRange,
                    children = projectBlocks(
                        blocks = item.blocks,
                        parentId = "$nodeId/$prefix",
                        sourceRange = sourceRange,
                        displayRange = displayRange,
                    ),
                    attributes = item.checked?.let { mapOf("checked" to it.toString()) }.orEmpty(),
                )
            }
            is ChatMarkdownQuote -> projectBlocks(
                blocks = block.blocks,
                parentId = nodeId,
                sourceRange = sourceRange,
                displayRange = displayRange,
            )
            is ChatMarkdownMdBoxBlock -> {
                // Sections are flattened, so section boundaries are not kept in the tree and
                // occurrence counting runs across all sections together.
                val sectionBlocks = block.sections.flatten()
                projectBlocks(
                    blocks = sectionBlocks,
                    parentId = nodeId,
                    sourceRange = sourceRange,
                    displayRange = displayRange,
                )
            }
            is ChatMarkdownTable -> {
                // The header row always comes first with discriminator "header"; body rows follow
                // as row-0, row-1 and so on in their original order.
                val rows = buildList {
                    add(
                        tableRowNode(
                            parentId = nodeId,
                            discriminator = "header",
                            cells = block.header,
                            sourceRange = sourceRange,
                            displayRange = displayRange,
                            header = true,
                        ),
                    )
                    block.rows.forEachIndexed { index, row ->
                        add(
                            tableRowNode(
                                parentId = nodeId,
                                discriminator = "row-$index",
                                cells = row,
                                sourceRange = sourceRange,
                                displayRange = displayRange,
                                header = false,
                            ),
                        )
                    }
                }
                rows
            }
            is ChatMarkdownCodeBlock,
            is ChatMarkdownMathBlock,
            ChatMarkdownHorizontalRule,
                -> emptyList()
        }

        return ChatMarkdownNode(
            nodeId = nodeId,
            type = block.nodeType(),
            sourceRange = sourceRange,
            displayRange = displayRange,
            semanticText = block.semanticText(),
            accessibilityText = block.accessibilityText(),
            attributes = attributes,
            children = children,
        )
    }

    /**
     * Sibling ids combine the parent id with type, text and occurrence among these siblings.
     * sourceText is the parent's slice for every sibling, so that argument alone does not tell
     * siblings apart.
     */
    private fun projectBlocks(
        blocks: List<ChatMarkdownBlock>,
        parentId: String,
        sourceRange: ChatMarkdownSourceRange,
        displayRange: ChatMarkdownTextRange,
    ): List<ChatMarkdownNode> {
        val siblingKeys = blocks.map { "${it.nodeType()}:${it.semanticText()}" }
        val siblingOccurrences = siblingOccurrences(siblingKeys)
        return blocks.mapIndexed { index, child ->
            project(
                block = child,
                nodeId = stableNodeId(
                    type = child.nodeType(),
                    semanticText = child.semanticText(),
                    sourceText = sourceRange.slice(normalizedSource),
                    occurrence = siblingOccurrences[index],
                    parentId = parentId,
                ),
                sourceRange = sourceRange.approximate(),
                displayRange = displayRange,
            )
        }
    }

    private fun projectInlines(
        inlines: List<ChatMarkdownInline>,
        parentId: String,
        sourceRange: ChatMarkdownSourceRange,
        displayRange: ChatMarkdownTextRange,
    ): List<ChatMarkdownNode> {
        // Images with empty alt text get no node. collectResources still walks the unfiltered
        // list, so its resource-N indices can differ from the positions used here.
        val visibleInlines = inlines.filterNot { inline ->
            inline.style.imageUrl != null && inline.text.isEmpty()
        }
        // Style is part of the key, so identical text with different styling counts as a different
        // sibling.
        val siblingKeys = visibleInlines.map { inline ->
            "${inline.nodeType()}:${inline.text}:${inline.style}"
        }
        val siblingOccurrences = siblingOccurrences(siblingKeys)
        // A cursor moving forward through the parent's display range gives each inline a span that
        // starts at or after the previous inline's end.
        var searchStart = displayRange.start
        return visibleInlines.mapIndexed { index, inline ->
            val contentText = if (inline.style.imageUrl != null) "" else inline.text
            if (contentText.isNotEmpty()) {
                // A match at or after displayRange.end, or -1 for no match, is ignored and the
                // cursor stays put; for "a b a" at 0..5 with inlines "a ", "b", " a" the spans
                // become 0..2, 2..3 and 3..5.
                val foundStart = semanticText.indexOf(contentText, searchStart)
                if (foundStart in searchStart until displayRange.end) {
                    searchStart = foundStart
                }
            }
            // The clamp keeps spans inside the parent; text that was not found still gets a span
            // from the cursor, cut off at the parent's end.
            val inlineEnd = (searchStart + contentText.length).coerceAtMost(displayRange.end)
            childNode(
                parentId = parentId,
                discriminator = "${inline.nodeType()}-${siblingOccurrences[index]}-${stableDigest(siblingKeys[index])}",
                type = inline.nodeType(),
                semanticText = contentText,
                accessibilityText = inline.accessibilityText(),
                sourceRange = sourceRange.approximate(),
                displayRange = ChatMarkdownTextRange(searchStart, inlineEnd),
                attributes = inline.attributes(),
            ).also { searchStart = inlineEnd }
        }
    }

    /**
     * Builds a row node whose text joins the cells' plain text with tabs, with one child node per
     * cell; rows and cells all reuse the table's display range.
     */
    private fun tableRowNode(
        parentId: String,
        discriminator: String,
        cells: List<ChatMarkdownTableCell>,
        sourceRange: ChatMarkdownSourceRange,
        displayRange: ChatMarkdownTextRange,
        header: Boolean,
    ): ChatMarkdownNode {
        // Must equal the id childNode builds for this row, so that cell ids nest under the row as
        // "rowId/cell-N".
        val rowId = "$parentId/$discriminator"
        val rowText = cells.joinToString("\t") { it.plainText }
        return childNode(
            parentId = parentId,
            discriminator = discriminator,
            type = ChatMarkdownNodeType.TableRow,
            semanticText = rowText,
            accessibilityText = rowText,
            sourceRange = sourceRange.approximate(),
            displayRange = displayRange,
            attributes = mapOf("header" to header.toString()),
            children = cells.mapIndexed { cellIndex, cell ->
                childNode(
                    parentId = rowId,
                    discriminator = "cell-$cellIndex",
                    type = ChatMarkdownNodeType.TableCell,
                    semanticText = cell.plainText,
                    accessibilityText = cell.plainText,
                    sourceRange = sourceRange.approximate(),
                    displayRange = displayRange,
                    attributes = mapOf("alignment" to cell.alignment.name),
                )
            },
        )
    }

    /**
     * Every nested id is the parent id plus "/" plus the discriminator, so ids repeat whenever a
     * parent uses the same discriminator twice.
     */
    private fun childNode(
        parentId: String,
        discriminator: String,
        type: ChatMarkdownNodeType,
        semanticText: String,
        accessibilityText: String,
        sourceRange: ChatMarkdownSourceRange,
        displayRange: ChatMarkdownTextRange,
        attributes: Map<String, String> = emptyMap(),
        children: List<ChatMarkdownNode> = emptyList(),
    ): ChatMarkdownNode = ChatMarkdownNode(
        nodeId = "$parentId/$discriminator",
        type = type,
        sourceRange = sourceRange,
        displayRange = displayRange,
        semanticText = semanticText,
        accessibilityText = accessibilityText,
        attributes = attributes,
        children = children,
    )

    /**
     * Clamps offsets into the source and never returns end before start: with a length of 10,
     * start 12 and end 15 give 10..10, and start 4 with end 2 gives 4..4.
     */
    private fun ChatMarkdownLocatedBlock.toSourceRange(): ChatMarkdownSourceRange {
        // Same clamping as the exact path, but the range is marked Approximate because the parser
        // read text other than the normalized source.
        if (!sourceRangesExact) {
            return ChatMarkdownSourceRange(
                start = startOffset.coerceIn(0, normalizedSource.length),
                end = endOffset.coerceIn(startOffset.coerceAtMost(normalizedSource.length), normalizedSource.length),
                accuracy = ChatMarkdownRangeAccuracy.Approximate,
            )
        }
        val start = startOffset.coerceIn(0, normalizedSource.length)
        val end = endOffset.coerceIn(start, normalizedSource.length)
        return ChatMarkdownSourceRange(start = start, end = end)
    }

    /**
     * Every block becomes a plain Block item except code blocks whose language kind maps to a
     * visual slot.
     */
    private fun toRenderItem(
        block: ChatMarkdownBlock,
        nodeId: String,
        sourceRange: ChatMarkdownSourceRange,
    ): ChatMarkdownRenderItem {
        if (block !is ChatMarkdownCodeBlock) return ChatMarkdownRenderItem.Block(
            nodeId = nodeId,
            sourceRange = sourceRange,
            block = block,
        )
        // Regular and A2ui code, like every non-code block, falls back to a plain Block item
        // through the elvis return.
        val slotKind = when (chatMarkdownCodeLanguageKind(block.language)) {
            ChatMarkdownCodeLanguageKind.Regular,
            ChatMarkdownCodeLanguageKind.A2ui,
                -> null
            ChatMarkdownCodeLanguageKind.Mermaid -> CozeMarkdownSlotKind.Mermaid
            ChatMarkdownCodeLanguageKind.Echarts -> CozeMarkdownSlotKind.ECharts
        } ?: return ChatMarkdownRenderItem.Block(
            nodeId = nodeId,
            sourceRange = sourceRange,
            block = block,
        )
        // Runs the source policy check on the code under the configured limits; a non-null result
        // is a diagnostic code that blocks the slot.
        val sourcePolicyDiagnostic = chatMarkdownVisualSourcePolicy(
            kind = slotKind,
            source = block.code,
            limits = capabilities.limits,
        )
        // The slot is available only when the capability is supported and the policy raised
        // nothing.
        val capabilityEnabled = capabilities.supports(slotKind.requiredCapability) &&
            sourcePolicyDiagnostic == null
        // The two checks are independent, so one block can add both an Info and a Warning
        // diagnostic.
        if (!capabilities.supports(slotKind.requiredCapability)) {
            diagnostics += ChatMarkdownDiagnostic(
                code = ChatMarkdownDiagnosticCode.VisualCapabilityUnavailable,
                severity = ChatMarkdownDiagnosticSeverity.Info,
                nodeId = nodeId,
            )
        }
        if (sourcePolicyDiagnostic != null) {
            diagnostics += ChatMarkdownDiagnostic(
                code = sourcePolicyDiagnostic,
                severity = ChatMarkdownDiagnosticSeverity.Warning,
                nodeId = nodeId,
            )
        }
        // The slot is emitted even when unavailable; it carries the original block as fallback and
        // the policy code as the reason.
        return ChatMarkdownRenderItem.Slot(
            nodeId = nodeId,
            sourceRange = sourceRange,
            kind = slotKind,
            source = block.code,
            fallbackBlock = block,
            available = capabilityEnabled,
            blockedReason = sourcePolicyDiagnostic,
        )
    }

    /**
     * Walks nested blocks to reach their inlines. Table cells from the header and all rows are
     * flattened into one list, so resource indices count across the whole table.
     */
    private fun collectResources(block: ChatMarkdownBlock, nodeId: String) {
        when (block) {
            is ChatMarkdownParagraph -> collectResources(block.inlines, nodeId)
            is ChatMarkdownHeading -> collectResources(block.inlines, nodeId)
            is ChatMarkdownList -> block.items.forEachIndexed { itemIndex, item ->
                item.blocks.forEachIndexed { childIndex, child ->
                    collectResources(child, "$nodeId/item-$itemIndex/block-$childIndex")
                }
            }
            is ChatMarkdownQuote -> block.blocks.forEachIndexed { childIndex, child ->
                collectResources(child, "$nodeId/block-$childIndex")
            }
            is ChatMarkdownMdBoxBlock -> block.sections.flatten().forEachIndexed { childIndex, child ->
                collectResources(child, "$nodeId/block-$childIndex")
            }
            is ChatMarkdownTable -> collectResources(
                (listOf(block.header) + block.rows).flatten().flatMap { it.inlines },
                nodeId,
            )
            is ChatMarkdownCodeBlock,
            is ChatMarkdownMathBlock,
            ChatMarkdownHorizontalRule,
                -> Unit
        }
    }

    /**
     * One inline can add several descriptors under the same id base: an image that also has a link
     * adds both an Image and a Link with id "…/resource-0". Rejection diagnostics carry the
     * block's node id, not the resource id.
     */
    private fun collectResources(inlines: List<ChatMarkdownInline>, nodeId: String) {
        inlines.forEachIndexed { index, inline ->
            val resourceIdBase = "$nodeId/resource-$index"
            inline.style.imageUrl?.let { url ->
                if (chatMarkdownIsSafeHttpUrl(url)) {
                    resources += CozeMarkdownResourceDescriptor.Image(
                        id = resourceIdBase,
                        url = url,
                        alt = inline.text,
                    )
                } else {
                    diagnostics += ChatMarkdownDiagnostic(
                        code = ChatMarkdownDiagnosticCode.UnsafeResourceRejected,
                        severity = ChatMarkdownDiagnosticSeverity.Warning,
                        nodeId = nodeId,
                    )
                }
            }
            inline.style.atReferenceId?.let { userId ->
                resources += CozeMarkdownResourceDescriptor.User(
                    id = resourceIdBase,
                    userId = userId,
                    label = inline.text,
                )
            }
            inline.style.fileReferenceLabel?.let { label ->
                resources += CozeMarkdownResourceDescriptor.File(
                    id = resourceIdBase,
                    uri = inline.style.linkUrl?.takeIf { chatMarkdownLinkRoute(it) != null },
                    label = label,
                )
            }
            // This runs for file references too, so an unresolved link on a file adds a rejection
            // diagnostic as well as the File descriptor.
            inline.style.linkUrl?.let { url ->
                val route = chatMarkdownLinkRoute(url)
                if (route == null) {
                    diagnostics += ChatMarkdownDiagnostic(
                        code = ChatMarkdownDiagnosticCode.UnsafeResourceRejected,
                        severity = ChatMarkdownDiagnosticSeverity.Warning,
                        nodeId = nodeId,
                    )
                } else {
                    resources += CozeMarkdownResourceDescriptor.Link(
                        id = resourceIdBase,
                        url = url,
                        internal = route is ChatMarkdownLinkRoute.Internal,
                    )
                }
            }
        }
    }

    /**
     * Appends to semanticText and records a segment for exactly the appended range.
     */
    private fun appendSemantic(
        value: String,
        nodeId: String,
        sourceRange: ChatMarkdownSourceRange?,
        generated: Boolean,
    ) {
        // Empty values are skipped, so there are no zero-length segments and an empty block adds
        // nothing to the selection map.
        if (value.isEmpty()) return
        val start = semanticText.length
        semanticText.append(value)
        selectionSegments += ChatMarkdownSelectionSegment(
            nodeId = nodeId,
            textRange = ChatMarkdownTextRange(start, semanticText.length),
            sourceRange = sourceRange,
            generated = generated,
        )
    }
}

/**
 * Parses text and projects it with the given capabilities; a document parsed here is Complete.
 */
internal fun parseChatMarkdownDocument(
    text: String,
    capabilities: CozeMarkdownCapabilitySet = CozeMarkdownCapabilitySet.Baseline,
): ChatMarkdownDocument = projectChatMarkdownDocument(
    text = text,
    parseResult = parseChatMarkdownLocated(text),
    capabilities = capabilities,
    streamingState = CozeMarkdownStreamingState.Complete,
)

/**
 * Projects already located blocks. Source ranges are exact only when the parser read the
 * normalized source unchanged; one projector is used per call, as the projector requires.
 */
internal fun projectChatMarkdownDocument(
    text: String,
    parseResult: ChatMarkdownLocatedParseResult,
    capabilities: CozeMarkdownCapabilitySet,
    streamingState: CozeMarkdownStreamingState,
): ChatMarkdownDocument {
    // Shared with the projector, which adds diagnostics while projecting; the document gets a copy
    // once projection is done.
    val diagnostics = mutableListOf<ChatMarkdownDiagnostic>()
    val projection = ChatMarkdownDocumentProjector(
        normalizedSource = parseResult.normalizedSource.ifEmpty { text },
        sourceRangesExact = parseResult.normalizedSource == parseResult.parserSource,
        capabilities = capabilities,
        diagnostics = diagnostics,
    ).project(parseResult.blocks)
    return ChatMarkdownDocument(
        protocolVersion = capabilities.protocolVersion,
        profile = capabilities.profile,
        normalizedSource = parseResult.normalizedSource,
        nodes = projection.nodes,
        renderItems = projection.renderItems,
        blocks = parseResult.blocks.map { it.block },
        semanticText = projection.semanticText,
        accessibilityText = projection.accessibilityText,
        selectionMap = projection.selectionMap,
        resources = projection.resources,
        diagnostics = diagnostics.toList(),
        streamingState = streamingState,
    )
}
