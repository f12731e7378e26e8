package com.elroren.launcher

/**
 * A blank project id, including whitespace only, falls back to the session id.
 */
internal fun agentProfileReportSessionId(
    projectId: String,
    sessionId: String,
): String = projectId.takeIf { it.isNotBlank() } ?: sessionId
