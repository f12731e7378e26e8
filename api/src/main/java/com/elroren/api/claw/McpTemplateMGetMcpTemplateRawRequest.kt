/*
 * Wraps an optional list of template id strings under the single key "template_ids". toJson writes
 * that key, and fromJson reads it back, passing each element through readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class McpTemplateMGetMcpTemplateRawRequest(
    val templateIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The key written here must stay the same as the one fromJson reads, or a round trip loses the
     * list.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "template_ids" to bamValueOrNull(templateIds),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateMGetMcpTemplateRawRequest? {
            // A null input object gives null, not an instance whose templateIds is null.
            val value = json ?: return null
            return McpTemplateMGetMcpTemplateRawRequest(
                templateIds = readList(value.fields["template_ids"]) { nested -> readString(nested) },
            )
        }
    }
}
