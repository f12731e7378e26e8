/*
 * Turns a key of index and block into a key lookup by index.
 */
package com.elroren.feature.task

private val TaskChatItemKey = { key: (Int, LegacyTaskMessageBlock) -> Any, items: List<LegacyTaskMessageBlock> ->
    { index: Int -> key(index, items[index]) }
}
