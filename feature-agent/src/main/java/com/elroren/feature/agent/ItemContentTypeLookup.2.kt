package com.elroren.feature.agent

class ItemContentTypeLookup(
    private val contentType: (InitialExtensionOption) -> Any?,
    private val items: List<InitialExtensionOption>
) : Function1<Int, Any?> {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
