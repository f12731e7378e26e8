/*
 * Holds a reply made of a list of McpUserUserMcp entries plus fail_server_key, fail_reason, a
 * numeric code and msg. toJson and fromJson use the same five keys, and fromJson passes each list
 * element to McpUserUserMcp.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class McpUserCreateCustomMcpResponse(
    /** data */
    val data: List<McpUserUserMcp>? = null,
    /** fail_server_key */
    val failServerKey: String? = null,
    /** fail_reason */
    val failReason: String? = null,
    /** code */
    val code: Double? = null,
    /** msg */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "fail_server_key" to bamValueOrNull(failServerKey),
        "fail_reason" to bamValueOrNull(failReason),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserCreateCustomMcpResponse? {
            // A null object is the only case that returns null.
            if (json == null) return null
            // Each field is read on its own, so one absent key affects only that field; data goes
            // through readList and then readObject for each element.
            return McpUserCreateCustomMcpResponse(
                data = readList(json.fields["data"]) { v -> readObject(v) { McpUserUserMcp.fromJson(it) } },
                failServerKey = readString(json.fields["fail_server_key"]),
                failReason = readString(json.fields["fail_reason"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
