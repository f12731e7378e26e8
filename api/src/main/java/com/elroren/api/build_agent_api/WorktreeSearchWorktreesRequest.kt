/*
 * Maps an optional project ID and search keyword to the keys project_id and query through toJson,
 * and reads them back through the companion's fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 请求体: 搜索 worktree */
data class WorktreeSearchWorktreesRequest(
    /** 项目 ID */
    val projectId: String? = null,
    /** 搜索关键词 */
    val query: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "query" to bamValueOrNull(query),
    )

    companion object {

        // Returns null only when the whole object is null, otherwise reads each field by its own
        // key through readString.
        fun fromJson(json: BamValue.ObjectValue?): WorktreeSearchWorktreesRequest? = json?.let {
            WorktreeSearchWorktreesRequest(
                projectId = it.fields["project_id"].readString(),
                query = it.fields["query"].readString(),
            )
        }
    }
}
