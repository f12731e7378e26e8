/*
 * Bundles a starting scope, a starting capability and a catalog flag with two optional values, a
 * gate scope and detail arguments.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionScope
import com.elroren.feature.extension.ExtensionCapability

internal data class ExtensionRouteAccess(
    val enterpriseStoreGateScope: ExtensionScope?,
    val detailArgs: CozeExtensionDetailRouteArgs?,
    val initialScope: ExtensionScope,
    val initialCapability: ExtensionCapability,
    val catalogEnabled: Boolean,
)
