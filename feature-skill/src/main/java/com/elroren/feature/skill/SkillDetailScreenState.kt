/*
 * Holds the agent id, starting from the given value, and the page's scroll position, starting at
 * zero.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Stable

@Stable
class SkillDetailScreenState(
    initialAgentId: String = "",
) {
    internal var resolvedAgentId: String = initialAgentId
    internal val scrollState: ScrollState = ScrollState(0)
}
