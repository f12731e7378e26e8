/*
 * Keys the agent profile page by agentId, compared by value.
 */
package com.elroren.feature.agent

import com.bytedance.kmp.klay.ui.KlayKey

data class AgentProfilePageKey(val agentId: String) : KlayKey
