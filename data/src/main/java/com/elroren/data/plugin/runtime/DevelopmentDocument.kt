/*
 * Pairs an etag string with the raw bytes of a development document's body.
 */
package com.elroren.data.plugin.runtime

internal data class DevelopmentDocument(
    val etag: String,
    val body: ByteArray,
)
