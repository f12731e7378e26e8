/*
 * Fetches each project's risk warning through a cached query keyed by project id, and merges
 * realtime updates into that same cached value. Both the fetch and the realtime path go through
 * resolveProjectRisk. When a new result has no text, it keeps the earlier cached text. The query
 * client is built with the account generation provider, and clearStaleAccountScope is handed on to
 * it.
 */
package com.elroren.data.conversation

import com.elroren.api.claw_collab_risk.ClawCollabRiskApi
import com.elroren.api.claw_collab_risk.ProjectGetProjectInfoRequest
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace

internal class ProjectRiskQueries(
    private val api: ClawCollabRiskApi,
    accountGenerationProvider: () -> Long,
) {
    private val client = CozeQueryClient(accountGenerationProvider = accountGenerationProvider)

    private val namespace = DataQueryNamespace<ProjectRisk>("conversation_project_risk")

    fun query(projectId: String): DataQuery<ProjectRisk> = client.query(
        key = DataQueryKey(namespace, listOf(projectId)),
    ) {
        // Both getOrThrow and the non-zero code check fail the query instead of producing data.
        val response = api.getProjectInfo(ProjectGetProjectInfoRequest(projectId)).getOrThrow()
        if (response.code != 0.0) {
            error("获取项目风险失败")
        }
        // The previous value is read from this same cache entry, so a response without text keeps
        // the cached text.
        resolveProjectRisk(
            hasRisk = response.data?.hasProjectRisk,
            text = response.data?.projectRiskText,
            previous = query(projectId).current().data,
        )
    }

    /**
     * This writes into the cache entry the fetch uses, so readers of query(projectId) see realtime
     * changes.
     */
    suspend fun applyRealtime(projectId: String, hasRisk: Boolean?, text: String?) {
        val query = query(projectId)
        query.setData(
            resolveProjectRisk(hasRisk, text, query.current().data),
        )
    }

    fun clearStaleAccountScope() = client.clearStaleAccountScope()
}

/**
 * With no session type, only project and video kinds count as project conversations.
 */
internal fun ConversationSummary.isProjectRiskConversation(): Boolean =
    when (sessionType) {
        ConversationSessionType.Project -> true
        null -> kind == ConversationKind.Project || kind == ConversationKind.Video
        else -> false
    }

/**
 * Branch order decides the result. For example, hasRisk=false clears the risk even when text is
 * present, hasRisk=null with " x " gives "x", and hasRisk=true with blank text keeps the previous
 * text before falling back to the fixed default.
 */
internal fun resolveProjectRisk(
    hasRisk: Boolean?,
    text: String?,
    previous: ProjectRisk?,
): ProjectRisk = when {
    hasRisk == false -> ProjectRisk()
    !text.isNullOrBlank() -> ProjectRisk(text.trim())
    previous?.text != null -> previous
    hasRisk == true -> ProjectRisk(
        "\u5f53\u524d\u9879\u76ee\u5b58\u5728\u5b89\u5168\u98ce\u9669\uff0c" +
            "\u8bf7\u8c28\u614e\u8bc6\u522b\u5185\u5bb9\uff0c\u4fdd\u62a4\u4e2a\u4eba\u9690\u79c1\u548c\u8d22\u4ea7\u5b89\u5168",
    )
    else -> ProjectRisk()
}
