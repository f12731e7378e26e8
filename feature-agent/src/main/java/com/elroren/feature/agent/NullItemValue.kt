package com.elroren.feature.agent

// Default per-item value for lazy list items: always null.
object NullItemValue : (Any?) -> Void? {
    /**
     * Ignores its argument, so items of any type share one result.
     */
    override fun invoke(p1: Any?): Void? = null
}
