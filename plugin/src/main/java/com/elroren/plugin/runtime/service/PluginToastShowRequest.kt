/*
 * Describes one toast that a given owner asks to show; description and duration default to null
 * and dismissible to false.
 */
package com.elroren.plugin.runtime.service

data class PluginToastShowRequest(
    val ownerId: String,
    val id: PluginToastId,
    val message: String,
    val variant: PluginToastVariant,
    val description: String? = null,
    val durationMillis: Double? = null,
    val dismissible: Boolean = false,
)
