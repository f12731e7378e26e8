/*
 * Carries one panel's manifest metadata: only id is required, and every other field defaults to
 * null.
 */
package com.elroren.data.plugin

internal data class ManifestPanelMetadata(
    val id: String,
    val displayName: String? = null,
    val icon: String? = null,
    val resourceUri: String? = null,
    val runtime: String? = null,
    val placement: String? = null,
    val directoryVisible: Boolean? = null,
)
