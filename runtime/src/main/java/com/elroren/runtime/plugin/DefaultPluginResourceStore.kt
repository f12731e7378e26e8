package com.elroren.runtime.plugin

/**
 * A store exception keeps its own code. Any other exception maps to unexpected_exception.
 */
private fun Exception.resourceFailureCode(): String =
    (this as? PluginResourceStoreException)?.code ?: "unexpected_exception"
