/*
 * Pairs a scheme string with an authority string, with both compared for data-class equality.
 */
package com.elroren.web.contract

data class WebChildSchemaConfig(
    val scheme: String,
    val authority: String,
)
