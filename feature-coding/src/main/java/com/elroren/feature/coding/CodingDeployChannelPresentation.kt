/*
 * Display text for a deploy channel, with optional positive, warning or danger flags.
 */
package com.elroren.feature.coding

internal data class CodingDeployChannelPresentation(
    val text: String,
    val positive: Boolean = false,
    val warning: Boolean = false,
    val danger: Boolean = false,
)
