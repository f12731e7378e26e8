/*
 * Identifies the account, and optionally the organization, that owns an agent panel.
 */
package com.elroren.feature.chat

data class ChatAgentPanelOpenContextOwner(
    val accountId: String,
    val organizationId: String? = null,
)
