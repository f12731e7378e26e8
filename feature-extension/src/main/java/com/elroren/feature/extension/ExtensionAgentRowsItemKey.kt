package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

// Default content type for agent rows: none.
object ExtensionAgentRowsItemKey : (ExtensionAgent) -> Any? {
    /**
     * Every binding maps to null, so no row gets a distinct value.
     */
    override fun invoke(binding: ExtensionAgent): Any? = null
}
