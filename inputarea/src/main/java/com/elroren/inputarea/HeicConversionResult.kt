/*
 * Outcome of a HEIC conversion: whether it converted, the Base64 data, and an optional type and
 * name.
 */
package com.elroren.inputarea

data class HeicConversionResult(
    val converted: Boolean,
    val base64: String,
    val mimeType: String? = null,
    val name: String? = null,
)
