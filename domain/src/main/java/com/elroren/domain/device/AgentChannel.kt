/*
 * Channel record; feishuAppId defaults to null and feishuScopes to an empty list.
 */
package com.elroren.domain.device

data class AgentChannel(
    val name: String,
    val channel: String,
    val iconUrl: String,
    val authorized: Boolean,
    val feishuAppId: String? = null,
    val feishuScopes: List<String> = emptyList()
)
