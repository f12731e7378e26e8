/*
 * Models the paged result of that listing: a list of McpUserUserMcp entries plus total, code and
 * msg. It converts to and from a JSON object under fixed keys, with each direction using the
 * matching helper for each field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class McpUserListUserMcpResponse(
    public val data: List<McpUserUserMcp>? = null,
    public val total: String? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * total is a String, yet it is written by the int64 helper and read back by readInt64. This
     * keeps the count as 64-bit integer text, whereas code goes through Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "total" to bamInt64NumberOrNull(total),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpUserListUserMcpResponse? {
            if (json == null) return null
            // The readList mapper reads each data element as an object and decodes it with
            // McpUserUserMcp.fromJson.
            return McpUserListUserMcpResponse(
                data = readList(json.fields["data"]) { value -> readObject(value) { McpUserUserMcp.fromJson(it) } },
                total = readInt64(json.fields["total"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
