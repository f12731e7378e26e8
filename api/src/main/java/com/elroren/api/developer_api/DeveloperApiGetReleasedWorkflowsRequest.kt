/*
 * Describes a released workflow query and maps it to and from a BamValue object. The query covers
 * paging, type, name, ids, tags, space, ordering and a login_user_create flag. toJson and fromJson
 * use the same nine snake_case keys, so any new field needs an entry in both.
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

data class DeveloperApiGetReleasedWorkflowsRequest(
    val page: Double? = null,
    val size: Double? = null,
    val type: DeveloperApiWorkFlowType? = null,
    val name: String? = null,
    val workflowIds: List<String>? = null,
    val tags: DeveloperApiTag? = null,
    val spaceId: String? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val loginUserCreate: Boolean? = null
) : BamJsonSerializable {
    /**
     * type, tags and orderBy are passed straight to bamValueOrNull, the same way as the scalar
     * fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "workflow_ids" to bamValueOrNull(workflowIds),
        "tags" to bamValueOrNull(tags),
        "space_id" to bamValueOrNull(spaceId),
        "order_by" to bamValueOrNull(orderBy),
        "login_user_create" to bamValueOrNull(loginUserCreate)
    )

    companion object {
        // Returns null for a null object. type, tags and orderBy are decoded by their own
        // fromJson, which take the raw field value instead of going through readObject. page and
        // size are read as doubles.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetReleasedWorkflowsRequest? {
            if (json == null) return null
            return DeveloperApiGetReleasedWorkflowsRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                type = DeveloperApiWorkFlowType.fromJson(json.fields["type"]),
                name = readString(json.fields["name"]),
                workflowIds = readList(json.fields["workflow_ids"]) { value -> readString(value) },
                tags = DeveloperApiTag.fromJson(json.fields["tags"]),
                spaceId = readString(json.fields["space_id"]),
                orderBy = DeveloperApiOrderBy.fromJson(json.fields["order_by"]),
                loginUserCreate = readBoolean(json.fields["login_user_create"])
            )
        }
    }
}
