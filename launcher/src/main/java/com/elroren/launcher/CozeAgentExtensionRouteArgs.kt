/*
 * Carries an agent id and an extension kind, plus a source session id that defaults to empty.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionKind

internal data class CozeAgentExtensionRouteArgs(
    val agentId: String,
    val kind: ExtensionKind,
    val sourceSessionId: String = "",
)
