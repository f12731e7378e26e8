/*
 * Carries the workspace id and paging values for a request that lists space members. It converts
 * them to and from a BamValue object keyed by snake_case names. toJson and the companion fromJson
 * use the same three keys, so renaming one key means changing both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpaceMemberListRequest(
    val workspaceId: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to workspaceId.bamValueOrNull(),
        "page_num" to pageNum.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an instance with every field unset, and an absent
        // key passes null to the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceMemberListRequest? {
            if (json == null) return null
            return OpenApiPlaygroundOpenSpaceMemberListRequest(
                workspaceId = readString(json.fields["workspace_id"]),
                pageNum = readDouble(json.fields["page_num"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
