/*
 * Holds the identifiers passed as arguments to the video project editor route.
 */
package com.elroren.launcher

data class CozeVideoProjectEditorRouteArgs(
    val projectId: String,
    val cvpUri: String,
    val taskId: String,
    val sessionId: String,
    val conversationId: String,
    val workspaceId: String,
)
