package com.elroren.inputarea

private class ItemKeyAt(
    private val key: (AtMember) -> Any,
    private val items: List<AtMember>,
) : (Int) -> Any {
    /**
     * Returns the key of the member at index; index must lie within items.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
