/*
 * Bundles an extension summary with its capability and position as plain strings.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

data class ExtensionProductUpgradePreloadSource(
    val item: ExtensionSummary,
    val capability: String,
    val position: String,
)
