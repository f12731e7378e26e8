package com.elroren.inputarea

// Default content type for grid items: none.
private object QuickReplyNoKey : Function1<Any, Nothing?> {
    /**
     * Ignores the item, so every item shares one null content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
