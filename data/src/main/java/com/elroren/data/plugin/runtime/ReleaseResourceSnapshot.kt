/*
 * Visible only within this file; holds a release ID with raw manifest and resource bytes.
 */
package com.elroren.data.plugin.runtime

private data class ReleaseResourceSnapshot(
    val releaseId: String,
    val manifest: ByteArray,
    val resources: ByteArray,
)
