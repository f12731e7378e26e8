/*
 * Holds a list of template objects, a total, a numeric code and a message, and converts them to
 * and from a BAM JSON object. Decoding reads each list element as an object and passes it to
 * McpTemplateMcpTemplate.fromJson, so the rules for nested templates live in that type.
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

public data class McpTemplateListMcpTemplateResponse(
    val data: List<McpTemplateMcpTemplate>? = null,
    val total: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * total is held as a String but is the only field written through bamInt64NumberOrNull rather
     * than bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "total" to bamInt64NumberOrNull(total),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateListMcpTemplateResponse? {
            // A null input object gives null.
            val value = json ?: return null
            // total is read with readInt64 to match the int64 writer in toJson. Each element of
            // data passes through readObject and then McpTemplateMcpTemplate.fromJson.
            return McpTemplateListMcpTemplateResponse(
                data = readList(value.fields["data"]) { nested -> readObject(nested) { child -> McpTemplateMcpTemplate.fromJson(child) } },
                total = readInt64(value.fields["total"]),
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
