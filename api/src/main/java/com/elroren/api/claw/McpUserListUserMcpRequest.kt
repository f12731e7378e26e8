/*
 * Holds the filters and paging for listing a user's MCP entries as a JSON object. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back, so
 * the two key sets must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class McpUserListUserMcpRequest(
    public val sourceType: McpUserSourceType? = null,
    public val customNameKeyword: String? = null,
    public val page: Double? = null,
    public val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_type" to bamValueOrNull(sourceType),
        "custom_name_keyword" to bamValueOrNull(customNameKeyword),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
    )

    public companion object {
        // A null object gives a null request, not one with every field unset. source_type is
        // matched against McpUserSourceType's wire values, while page and page_size are read as
        // doubles.
        public fun fromJson(json: BamValue.ObjectValue?): McpUserListUserMcpRequest? {
            if (json == null) return null
            return McpUserListUserMcpRequest(
                sourceType = McpUserSourceType.fromJson(json.fields["source_type"]),
                customNameKeyword = readString(json.fields["custom_name_keyword"]),
                page = readDouble(json.fields["page"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
