package com.elroren.feature.share

// Default key for lazy list items when no key is given: no key.
object ShareTaskDefaultItemKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no item receives its own key.
     */
    override fun invoke(item: Any?): Any? = null
}
