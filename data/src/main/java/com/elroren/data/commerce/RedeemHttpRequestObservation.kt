/*
 * Records an outgoing request's endpoint name, URL, and header names only, not their values.
 */
package com.elroren.data.commerce

data class RedeemHttpRequestObservation(
    val endpointName: String,
    val url: String,
    val headerNames: Set<String>
)
