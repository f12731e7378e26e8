/*
 * Klay UI key for the upgrade header; keys with equal session ids are equal.
 */
package com.elroren.feature.agent

import com.bytedance.kmp.klay.ui.KlayKey

internal data class AgentBridgeUpgradeHeaderKey(val sessionId: String) : KlayKey
