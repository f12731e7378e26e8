/*
 * Carries the parameters for listing AGENTS.md history: a project ID, a page size, a page token
 * and status filters. It converts them to and from BamValue objects, mapping the camelCase
 * properties to snake_case keys, and all four fields are optional with a default of null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * AGENTS.md 历史查询请求参数。
 */
data class AgentsMdListAgentsMDHistoryRequest(
    /**
     * 项目 ID
     */
    val projectId: String? = null,

    /**
     * 每页数量
     */
    val pageSize: Double? = null,

    /**
     * 分页 token
     */
    val pageToken: String? = null,

    /**
     * 状态过滤数组
     */
    val statuses: List<AgentsMdAgentsMDHistoryStatus>? = null
) : BamJsonSerializable {

    override fun toJson() = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
        "statuses" to bamValueOrNull(statuses)
    )

    companion object {

        // A null object gives null; page_size is read as a Double, and each statuses element is
        // mapped through AgentsMdAgentsMDHistoryStatus.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdListAgentsMDHistoryRequest? = json?.let {
            AgentsMdListAgentsMDHistoryRequest(
                projectId = readString(it.fields["project_id"]),
                pageSize = readDouble(it.fields["page_size"]),
                pageToken = readString(it.fields["page_token"]),
                statuses = readList(it.fields["statuses"]) { item -> AgentsMdAgentsMDHistoryStatus.fromJson(item) },
            )
        }
    }
}
