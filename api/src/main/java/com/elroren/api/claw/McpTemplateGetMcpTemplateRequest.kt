/*
 * Carries the ID of the MCP template to fetch; its shape and key match the delete request and are
 * serialized as template_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取 MCP 模板详情请求。
 * @property templateId 模板 ID。
 */
data class McpTemplateGetMcpTemplateRequest(
    val templateId: String? = null,
) : BamJsonSerializable {
    /**
     * The key must match the one fromJson reads for the ID to survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateGetMcpTemplateRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return McpTemplateGetMcpTemplateRequest(
                templateId = readString(json.fields["template_id"]),
            )
        }
    }
}
