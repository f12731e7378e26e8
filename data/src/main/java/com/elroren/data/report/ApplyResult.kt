/*
 * Holds four string values kept together: session key, store URI, authorization and upload host.
 */
package com.elroren.data.report

internal data class ApplyResult(
    val sessionKey: String,
    val storeUri: String,
    val authorization: String,
    val uploadHost: String,
)
