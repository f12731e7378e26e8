/*
 * Composer content at one moment; references default to an empty list when omitted.
 */
package com.elroren.plugin.runtime.service

data class PluginComposerSnapshot(
    val text: String,
    val references: List<PluginReferenceSnapshot> = emptyList(),
)
