/*
 * Pairs encoded request bytes with the content type that describes them.
 */
package com.elroren.runtime.network

data class EncodedBody(
    val bytes: ByteArray,
    val contentType: String,
)
