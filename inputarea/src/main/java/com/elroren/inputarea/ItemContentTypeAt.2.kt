package com.elroren.inputarea

private class ItemContentTypeAt(
    private val contentType: (AtMember) -> Any?,
    private val items: List<AtMember>,
) : (Int) -> Any? {
    /**
     * Returns the content type of the member at index; index must lie within items.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
