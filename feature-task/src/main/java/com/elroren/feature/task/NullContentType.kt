package com.elroren.feature.task

// Default content type for lazy list items: none.
private object NullContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so items are not split by content type.
     */
    override fun invoke(value: Any?): Any? = null
}
