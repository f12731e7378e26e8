package com.elroren.runtime.plugin

/**
 * A store failure named by a stable code such as "archive_entry_path".
 */
class PluginResourceStoreException(val code: String) : Exception(code)
