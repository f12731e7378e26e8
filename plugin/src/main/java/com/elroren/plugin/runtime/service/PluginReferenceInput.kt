/*
 * Describes a reference to create: its kind, a title, and optional descriptive, JSON and resource
 * details.
 */
package com.elroren.plugin.runtime.service

import kotlinx.serialization.json.JsonElement

/**
 * Only kind and title are required; every other field defaults to null.
 */
data class PluginReferenceInput(
    val kind: PluginReferenceKind,
    val title: String,
    val description: String? = null,
    val iconUrl: String? = null,
    val locator: JsonElement? = null,
    val content: JsonElement? = null,
    val metadata: JsonElement? = null,
    val resource: PluginReferenceResource? = null,
    val targetTitle: String? = null,
    val summary: String? = null,
)
