/*
 * Null-to-default helper so that missing presentation map entries can still be overlaid.
 */
package com.elroren.domain.commerce

internal fun UpgradeUnavailablePresentation?.orEmpty(): UpgradeUnavailablePresentation = this ?: UpgradeUnavailablePresentation()
