/*
 * Holds the filter and paging parameters for a plugin list query and converts them to and from a
 * BamValue object. toJson writes each property under a snake_case key, and the companion fromJson
 * reads those same keys back, so a field added or renamed must change in both places. Every
 * property is nullable and defaults to null, so a request with no arguments is a valid value.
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

data class DeveloperApiGetPluginListRequest(
    val status: List<DeveloperApiPluginStatus>? = null,
    val page: Double? = null,
    val size: Double? = null,
    val spaceId: String? = null,
    val scopeType: DeveloperApiScopeType? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val publishStatus: Boolean? = null,
    val name: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case here, for example spaceId goes out as "space_id" and orderBy as
     * "order_by", and fromJson must look up exactly these strings or the value is lost on the way
     * back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to status.bamValueOrNull(),
        "page" to page.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "scope_type" to scopeType.bamValueOrNull(),
        "order_by" to orderBy.bamValueOrNull(),
        "publish_status" to publishStatus.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null. Otherwise each field is decoded on its own,
        // status item by item through DeveloperApiPluginStatus.fromJson, page and size as Double,
        // and scopeType and orderBy by passing the raw field to their own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginListRequest? {
            if (json == null) return null
            return DeveloperApiGetPluginListRequest(
                status =
                    json.fields["status"].readList { item ->
                        DeveloperApiPluginStatus.fromJson(item)
                    },
                page = json.fields["page"].readDouble(),
                size = json.fields["size"].readDouble(),
                spaceId = json.fields["space_id"].readString(),
                scopeType =
                    DeveloperApiScopeType.fromJson(
                        json.fields["scope_type"],
                    ),
                orderBy =
                    DeveloperApiOrderBy.fromJson(
                        json.fields["order_by"],
                    ),
                publishStatus = json.fields["publish_status"].readBoolean(),
                name = json.fields["name"].readString(),
            )
        }
    }
}
