/*
 * Gate outcome: blocked exactly when a block reason is set, and Allow is the default unblocked
 * decision.
 */
package com.elroren.domain.enterprise

data class EnterpriseGateDecision(
    val blockReason: EnterpriseGateBlockReason? = null,
    val isTeam: Boolean = false,
    val isRootUser: Boolean = false
) {
    val blocked: Boolean
        get() = blockReason != null

    companion object {
        val Allow = EnterpriseGateDecision()
    }
}
