/*
 * Holds the arguments for opening an extension detail view: only productId is required, and the
 * other fields default to empty strings, Plugin capability or Market scope.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionScope
import com.elroren.feature.extension.ExtensionCapability

data class CozeExtensionDetailRouteArgs(
    val productId: String,
    val name: String = "",
    val agentId: String = "",
    val capability: ExtensionCapability = ExtensionCapability.Plugin,
    val scope: ExtensionScope = ExtensionScope.Market,
    val fromPosition: String = "",
    val entityId: String = "",
    val assetId: String = "",
)
