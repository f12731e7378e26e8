/*
 * Immutable description of a chip to insert into the composer, with an optional icon URL and
 * optional JSON metadata.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

data class PluginComposerChip(
    val entityId: String,
    val kind: PluginComposerChipKind,
    val label: String,
    val iconUrl: String? = null,
    val metadata: JsonElement? = null,
)
