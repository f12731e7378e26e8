/*
 * Finds an item's first nested list and builds slash-separated tree paths such as
 * "root/item-2/block-1/item-0".
 */
package com.elroren.feature.chat

internal fun ChatMarkdownListItem.directSummaryNestedList(): ChatMarkdownSummaryNestedList? {
    // The index is the list's position among all of the item's blocks. Later lists in the same
    // item are not returned.
    val blockIndex = blocks.indexOfFirst { it is ChatMarkdownList }
    if (blockIndex < 0) return null
    val block = blocks[blockIndex] as ChatMarkdownList
    return ChatMarkdownSummaryNestedList(blockIndex = blockIndex, list = block)
}

internal fun summaryTreeItemPath(listPath: String, itemIndex: Int): String =
    "$listPath/item-$itemIndex"

internal fun summaryTreeBlockPath(itemPath: String, blockIndex: Int): String =
    "$itemPath/block-$blockIndex"
