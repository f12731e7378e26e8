/*
 * Holds the status code and message returned after deleting an MCP template; unlike the create and
 * get responses, it carries no data field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 删除 MCP 模板响应。
 * @property code 状态码。
 * @property msg 状态消息。
 */
data class McpTemplateDeleteMcpTemplateResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both fields go out under the keys code and msg, which fromJson reads back unchanged.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateDeleteMcpTemplateResponse? {
            // Null input returns null before any field is read, so callers must handle a null
            // response as well as null fields.
            if (json == null) return null
            return McpTemplateDeleteMcpTemplateResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
