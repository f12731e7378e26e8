package com.elroren.feature.extension

// Default content type for list items: every item maps to null.
private object AgentExtensionDefaultItemKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means the result can only ever be null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
