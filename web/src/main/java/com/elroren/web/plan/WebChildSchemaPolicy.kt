/*
 * Pairs a scheme with an authority string; data-class equality means identical pairs collapse in
 * sets.
 */
package com.elroren.web.plan

data class WebChildSchemaPolicy(
    val scheme: String,
    val authority: String,
)
