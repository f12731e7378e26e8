/*
 * Carries the paging and filter values for a workflow list query, and converts them to and from a
 * JSON object with snake_case keys. Plain fields go through the generic read helpers. The type,
 * tags, status, order_by and flow_mode fields are handed raw to their own types' fromJson. Every
 * property defaults to null, so a caller sets only the filters it needs.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiWorkflowListV2Request(
    val page: Double? = null,
    val size: Double? = null,
    val workflowIds: List<String>? = null,
    val type: DeveloperApiWorkFlowType? = null,
    val name: String? = null,
    val tags: DeveloperApiTag? = null,
    val spaceId: String? = null,
    val status: DeveloperApiWorkFlowListStatus? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val loginUserCreate: Boolean? = null,
    val flowMode: DeveloperApiWorkflowMode? = null,
) : BamJsonSerializable {
    /**
     * Every value, including enums and tags, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "workflow_ids" to bamValueOrNull(workflowIds),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "tags" to bamValueOrNull(tags),
        "space_id" to bamValueOrNull(spaceId),
        "status" to bamValueOrNull(status),
        "order_by" to bamValueOrNull(orderBy),
        "login_user_create" to bamValueOrNull(loginUserCreate),
        "flow_mode" to bamValueOrNull(flowMode),
    )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowListV2Request? {
            if (json == null) return null
            // workflow_ids reads each element with readString, and the enum-like fields receive
            // the field value without a prior read.
            return DeveloperApiWorkflowListV2Request(page = json.fields["page"].readDouble(), size = json.fields["size"].readDouble(), workflowIds = json.fields["workflow_ids"].readList { it.readString() }, type = DeveloperApiWorkFlowType.fromJson(json.fields["type"]), name = json.fields["name"].readString(), tags = DeveloperApiTag.fromJson(json.fields["tags"]), spaceId = json.fields["space_id"].readString(), status = DeveloperApiWorkFlowListStatus.fromJson(json.fields["status"]), orderBy = DeveloperApiOrderBy.fromJson(json.fields["order_by"]), loginUserCreate = json.fields["login_user_create"].readBoolean(), flowMode = DeveloperApiWorkflowMode.fromJson(json.fields["flow_mode"]))
        }
    }
}
