/*
 * Carries the ID of the MCP template to delete, serialized under the snake_case key template_id
 * while the Kotlin property stays camelCase.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 删除 MCP 模板请求。
 * @property templateId 待删除的模板 ID。
 */
data class McpTemplateDeleteMcpTemplateRequest(
    val templateId: String? = null,
) : BamJsonSerializable {
    /**
     * This key must match the one fromJson reads, or a round trip drops the ID.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateDeleteMcpTemplateRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return McpTemplateDeleteMcpTemplateRequest(
                templateId = readString(json.fields["template_id"]),
            )
        }
    }
}
