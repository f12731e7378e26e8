package com.elroren.feature.task

// The items carry no content type.
private val TaskChatItemContentType = { items: List<LegacyTaskMessageBlock> ->
    { index: Int ->
        items[index]
        // Null puts every item in one shared content type for reuse.
        null
    }
}
