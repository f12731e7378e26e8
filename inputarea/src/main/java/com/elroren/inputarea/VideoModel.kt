/*
 * Builds a key that keeps video project drafts apart by session, agent and project. A blank
 * session or project becomes "_", and a blank agent falls back to "0", giving for example
 * session:_|agent:0|project:_.
 */
package com.elroren.inputarea

const val VIDEO_PROJECT_UPLOAD_CLAW_ID = "0"

// createVideoProjectDraftPersistenceKey 创建视频项目草稿隔离键。
internal fun createVideoProjectDraftPersistenceKey(options: VideoProjectInputAreaOptions): String {
    val sessionId = options.sessionId()?.trim()?.takeIf { it.isNotEmpty() }
    val agentId = options.agentId()?.trim()?.takeIf { it.isNotEmpty() } ?: VIDEO_PROJECT_UPLOAD_CLAW_ID
    val projectId = options.projectId()?.trim()?.takeIf { it.isNotEmpty() }
    return listOf(
        "session:${sessionId ?: "_"}",
        "agent:$agentId",
        "project:${projectId ?: "_"}",
    ).joinToString("|")
}
