/*
 * Models a reply as a numeric code and a msg string, each stored under its own name in both toJson
 * and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class McpUserDeleteUserMcpResponse(
    /** code */
    val code: Double? = null,
    /** msg */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match those read in fromJson, or a toJson result would not read back into an
     * equal response.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        @Suppress("ComplexCondition", "NestedBlockDepth")
        fun fromJson(json: BamValue.ObjectValue?): McpUserDeleteUserMcpResponse? {
            if (json == null) return null
            return McpUserDeleteUserMcpResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
