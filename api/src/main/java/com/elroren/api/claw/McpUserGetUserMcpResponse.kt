/*
 * Holds a reply carrying a single McpUserUserMcp under data plus a numeric code and msg. fromJson
 * hands data to McpUserUserMcp.fromJson through readObject, while toJson writes the nested object
 * back under data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpUserGetUserMcpResponse(
    /** data */
    val data: McpUserUserMcp? = null,
    /** code */
    val code: Double? = null,
    /** msg */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserGetUserMcpResponse? {
            if (json == null) return null
            // Unlike the create response, data here is one object rather than a list, so
            // readObject is applied directly to the field.
            return McpUserGetUserMcpResponse(
                data = readObject(json.fields["data"]) { McpUserUserMcp.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
