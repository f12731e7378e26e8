/*
 * Wraps the result of creating an MCP template: a template payload plus a numeric status code and
 * a message. toJson writes the three fields under the keys data, code and msg, and fromJson reads
 * the same keys back. fromJson passes the nested payload to McpTemplateMcpTemplate.fromJson
 * through readObject, so both methods must keep identical key names.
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
 * 创建 MCP Access Template 响应。
 * @property data 模板详情。
 * @property code 状态码。
 * @property msg 状态消息。
 */
data class McpTemplateCreateMcpTemplateResponse(
    val data: McpTemplateMcpTemplate? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateCreateMcpTemplateResponse? {
            // A missing object yields a null response, not an empty one.
            if (json == null) return null
            return McpTemplateCreateMcpTemplateResponse(
                data = readObject(json.fields["data"]) { McpTemplateMcpTemplate.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
