/*
 * Describes a request to send a notice of a given type about a project to a list of user ids, with
 * free-form variables. toJson writes the same four keys that fromJson reads. The variables map
 * keeps its values as raw BamValue entries, so neither direction converts them.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

public data class ProjectSendNoticeRequest(
    public val projectId: String? = null,
    public val noticeType: String? = null,
    public val uids: List<String>? = null,
    public val variables: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "notice_type" to bamValueOrNull(noticeType),
            "uids" to bamValueOrNull(uids),
            "variables" to bamValueOrNull(variables),
        )
    }

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ProjectSendNoticeRequest? {
            if (json == null) return null
            // Each element of uids is read with readString through the per-element lambda given to
            // readList.
            return ProjectSendNoticeRequest(
                projectId = json.fields.get("project_id").readString(),
                noticeType = json.fields.get("notice_type").readString(),
                uids = json.fields.get("uids").readList { value -> value.readString() },
                variables = json.fields.get("variables").readJsonObject(),
            )
        }
    }
}
