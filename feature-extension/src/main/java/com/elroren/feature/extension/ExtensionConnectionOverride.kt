/*
 * Bundles the connected and authorizationRequired flags into one value-compared data class.
 */
package com.elroren.feature.extension

internal data class ExtensionConnectionOverride(
    val connected: Boolean,
    val authorizationRequired: Boolean,
)
