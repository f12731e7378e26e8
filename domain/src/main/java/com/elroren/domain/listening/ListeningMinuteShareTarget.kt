/*
 * Describes one share destination, either an agent or a project, with the name, subtitle and
 * avatar used to list it.
 */
package com.elroren.domain.listening

data class ListeningMinuteShareTarget(
    val id: String,
    val kind: ListeningMinuteShareTargetKind,
    val name: String,
    val subtitle: String,
    val avatarUrl: String? = null,
    val agentId: String? = null,
    val sessionId: String = "",
)
