/*
 * Converts a workflow list query between Kotlin properties and a snake_case JSON object. toJson
 * wraps each property with bamValueOrNull under its wire key, and fromJson reads each key back,
 * either with the matching read helper or with the nested type's own fromJson. The key strings in
 * the two methods must stay identical, or a value written by one will not be read back by the
 * other.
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

/**
 * Every filter defaults to null, so callers set only the criteria they need; page and size are
 * carried as Double, not integers.
 */
data class DeveloperApiWorkFlowListRequest(
    val page: Double? = null,
    val size: Double? = null,
    val workflowIds: List<String>? = null,
    val withNode: Boolean? = null,
    val type: DeveloperApiWorkFlowType? = null,
    val name: String? = null,
    val tags: DeveloperApiTag? = null,
    val spaceId: String? = null,
    val status: DeveloperApiWorkFlowListStatus? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val loginUserCreate: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size),
            "workflow_ids" to bamValueOrNull(workflowIds),
            "with_node" to bamValueOrNull(withNode),
            "type" to bamValueOrNull(type),
            "name" to bamValueOrNull(name),
            "tags" to bamValueOrNull(tags),
            "space_id" to bamValueOrNull(spaceId),
            "status" to bamValueOrNull(status),
            "order_by" to bamValueOrNull(orderBy),
            "login_user_create" to bamValueOrNull(loginUserCreate)
        )
    }

    companion object {
        /**
         * A null object yields a null request rather than a request with every field unset.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowListRequest? {
            if (json == null) {
                return null
            }

            // workflowIds applies readString to each element through readList; type, tags, status
            // and orderBy defer to their own fromJson, so their wire format is decided there.
            return DeveloperApiWorkFlowListRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                workflowIds = readList(json.fields["workflow_ids"]) { item -> readString(item) },
                withNode = readBoolean(json.fields["with_node"]),
                type = DeveloperApiWorkFlowType.fromJson(json.fields["type"]),
                name = readString(json.fields["name"]),
                tags = DeveloperApiTag.fromJson(json.fields["tags"]),
                spaceId = readString(json.fields["space_id"]),
                status = DeveloperApiWorkFlowListStatus.fromJson(json.fields["status"]),
                orderBy = DeveloperApiOrderBy.fromJson(json.fields["order_by"]),
                loginUserCreate = readBoolean(json.fields["login_user_create"])
            )
        }
    }
}
