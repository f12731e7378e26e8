/*
 * Pairs a numeric code with a message describing a failed bridge call.
 */
package com.elroren.web.bridge

data class AnnieXBridgeError(
    val code: Int,
    val message: String,
)
