/*
 * Groups an origin value with its scheme, authority and hostname.
 */
package com.elroren.data.report

internal data class HttpOrigin(
    val value: String,
    val scheme: String,
    val authority: String,
    val hostname: String,
)
