package com.elroren.plugin.runtime.service

/**
 * Snapshot of a plugin reference input with its optional owner.
 */
data class PluginReferenceSnapshot(
    val id: String,
    val input: PluginReferenceInput,
    val owner: PluginReferenceOwner? = null,
)
