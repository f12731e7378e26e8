/*
 * Groups agent and meeting ids, plus optional carrier session and project ids that default to
 * null.
 */
package com.elroren.feature.listening

data class ListeningActiveAskContext(
    val agentId: String,
    val meetingId: String,
    val carrierSessionId: String? = null,
    val projectId: String? = null,
)
