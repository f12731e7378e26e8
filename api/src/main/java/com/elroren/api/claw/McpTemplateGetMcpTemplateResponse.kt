/*
 * Returns a fetched MCP template together with a status code and a message. It uses the same three
 * keys and the same nested-payload handling as the create response, so a change to the payload
 * format affects both.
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
 * 获取 MCP 模板详情响应。
 * @property data 模板详情。
 * @property code 状态码。
 * @property msg 状态消息。
 */
data class McpTemplateGetMcpTemplateResponse(
    val data: McpTemplateMcpTemplate? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The keys data, code and msg must stay identical to those read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateGetMcpTemplateResponse? {
            // Null input returns null without reading any field.
            if (json == null) return null
            // The nested payload goes through readObject, which hands the raw field to
            // McpTemplateMcpTemplate.fromJson; the scalars are read directly.
            return McpTemplateGetMcpTemplateResponse(
                data = readObject(json.fields["data"]) { McpTemplateMcpTemplate.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
