/*
 * Holds one archive member's path, kind, declared size and encryption flag.
 */
package com.elroren.runtime.plugin

data class PluginArchiveEntry(
    val path: String,
    val kind: PluginArchiveEntryKind,
    val declaredSize: Long,
    val encrypted: Boolean = false,
)
