package com.elroren.feature.agent

class ItemKeyLookup(
    private val key: (InitialExtensionOption) -> String,
    private val items: List<InitialExtensionOption>
) : Function1<Int, String> {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): String {
        return key(items[index])
    }
}
