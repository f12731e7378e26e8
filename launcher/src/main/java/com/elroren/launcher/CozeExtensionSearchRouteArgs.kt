/*
 * Arguments for opening extension search: capability and scope are required, and agentId defaults
 * to empty.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionScope
import com.elroren.feature.extension.ExtensionCapability

data class CozeExtensionSearchRouteArgs(
    val capability: ExtensionCapability,
    val scope: ExtensionScope,
    val agentId: String = "",
)
