package com.elroren.feature.onboarding

/**
 * Per-index key for the agent card's tag list: applies the given key function to the index
 * and the tag at that index.
 */
class AgentCardItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : ((Int) -> Any) {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
