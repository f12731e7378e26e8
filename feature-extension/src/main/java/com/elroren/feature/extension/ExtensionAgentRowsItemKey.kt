package com.elroren.feature.extension

// Default content type for agent rows: none.
object ExtensionAgentRowsItemKey : (ExtensionAgentBinding) -> Any? {
    /**
     * Every binding maps to null, so no row gets a distinct value.
     */
    override fun invoke(binding: ExtensionAgentBinding): Any? = null
}
