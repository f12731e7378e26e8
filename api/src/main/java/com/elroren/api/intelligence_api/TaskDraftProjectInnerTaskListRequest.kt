/*
 * Request body naming the draft project whose inner tasks are listed. toJson and fromJson carry
 * projectId through the project_id key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 草稿工程内任务列表请求 */
data class TaskDraftProjectInnerTaskListRequest(
    // 草稿工程 ID
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskDraftProjectInnerTaskListRequest? {
            // A null object yields null rather than a request whose projectId is null.
            if (json == null) return null
            return TaskDraftProjectInnerTaskListRequest(
                projectId = json.fields["project_id"].readString(),
            )
        }
    }
}
