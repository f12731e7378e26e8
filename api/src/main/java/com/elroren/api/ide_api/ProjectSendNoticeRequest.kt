/*
 * Encodes and decodes a request to send a notice of a given type to a list of user ids within a
 * project, along with a map of BamValue variables.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ProjectSendNoticeRequest(
    val projectId: String? = null,
    val noticeType: String? = null,
    val uids: List<String>? = null,
    val variables: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // variables holds raw BamValue entries and is handed whole to bamValueOrNull, so its
        // values can have any shape.
        return com.elroren.api.bamObject(
            "project_id" to com.elroren.api.bamValueOrNull(projectId),
            "notice_type" to com.elroren.api.bamValueOrNull(noticeType),
            "uids" to com.elroren.api.bamValueOrNull(uids),
            "variables" to com.elroren.api.bamValueOrNull(variables),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSendNoticeRequest? {
            if (json == null) return null
            // uids are read element by element with readString, while variables are taken whole
            // through readJsonObject, with no typing per key.
            return ProjectSendNoticeRequest(
                projectId = com.elroren.api.readString(json.fields["project_id"]),
                noticeType = com.elroren.api.readString(json.fields["notice_type"]),
                uids = com.elroren.api.readList(json.fields["uids"]) { com.elroren.api.readString(it) },
                variables = com.elroren.api.readJsonObject(json.fields["variables"]),
            )
        }
    }
}
