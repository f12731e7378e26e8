/*
 * Carries the query for a paged project list, filtered by workspace, publish status and connector,
 * and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenApiOpenGetProjectListRequest(
    /** 工作空间ID */
    val workspaceId: String? = null,
    /** 发布状态 */
    val publishStatus: String? = null,
    /** 渠道id */
    val connectorId: String? = null,
    /** 页码 */
    val pageNum: String? = null,
    /** 每页大小 */
    val pageSize: String? = null,
) : BamJsonSerializable {
    /**
     * The three ids go out as plain values, while pageNum and pageSize, though held as Strings, go
     * out through bamInt64NumberOrNull. fromJson mirrors this with readInt64, so any change to a
     * key's helper must be made on both sides together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to bamValueOrNull(workspaceId),
        "publish_status" to bamValueOrNull(publishStatus),
        "connector_id" to bamValueOrNull(connectorId),
        "page_num" to bamInt64NumberOrNull(pageNum),
        "page_size" to bamInt64NumberOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetProjectListRequest? {
            // A null object gives a null request, not an empty one.
            if (json == null) return null
            return OpenApiOpenGetProjectListRequest(
                workspaceId = readString(json.fields["workspace_id"]),
                publishStatus = readString(json.fields["publish_status"]),
                connectorId = readString(json.fields["connector_id"]),
                pageNum = readInt64(json.fields["page_num"]),
                pageSize = readInt64(json.fields["page_size"]),
            )
        }
    }
}
