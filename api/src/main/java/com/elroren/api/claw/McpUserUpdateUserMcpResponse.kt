/*
 * Wraps the reply to an update-user-MCP call in an envelope holding the updated McpUserUserMcp
 * plus a numeric code and a message, and converts it to and from BAM objects.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Represents a response to update a user's MCP.
 * Returned as a result of an update user MCP API call.
 */
data class McpUserUpdateUserMcpResponse(
    val data: McpUserUserMcp? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null rather than an empty response; otherwise each field is looked up
         * by its key, and a missing key hands null to its reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): McpUserUpdateUserMcpResponse? {
            if (json == null) return null
            return McpUserUpdateUserMcpResponse(
                data = readObject(json.fields["data"]) { McpUserUserMcp.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    /**
     * Writes the same three keys that fromJson reads, so renaming a key on only one side breaks
     * round-tripping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
}
