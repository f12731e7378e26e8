/*
 * Holds a list of template objects, a numeric code and a message, and converts them to and from a
 * BAM JSON object. Unlike the listing response it has no total field.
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

public data class McpTemplateMGetMcpTemplateRawResponse(
    val data: List<McpTemplateMcpTemplate>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a Double, so a code of 0 is held and written as 0.0. The three keys match the ones
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateMGetMcpTemplateRawResponse? {
            // A null input object gives null.
            val value = json ?: return null
            // Each element of data is decoded through readObject and
            // McpTemplateMcpTemplate.fromJson. Those helpers decide what happens to elements that
            // are not objects.
            return McpTemplateMGetMcpTemplateRawResponse(
                data = readList(value.fields["data"]) { nested -> readObject(nested) { child -> McpTemplateMcpTemplate.fromJson(child) } },
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
