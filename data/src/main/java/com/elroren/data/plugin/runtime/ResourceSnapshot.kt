/*
 * Visible only within this file; holds raw manifest and resource bytes plus an optional updated-at
 * string.
 */
package com.elroren.data.plugin.runtime

private data class ResourceSnapshot(
    val manifest: ByteArray,
    val resources: ByteArray,
    val updatedAt: String?,
)
