/*
 * Holds the reply to an MCP template update: the updated template under data, plus a numeric code
 * and a message. It converts to and from a wire object with the keys data, code and msg.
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
 * 更新 MCP 模板响应
 */
public data class McpTemplateUpdateMcpTemplateResponse(
    /** 业务数据 */
    public val data: McpTemplateMcpTemplate? = null,
    /** 错误码 */
    public val code: Double? = null,
    /** 错误信息 */
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Returns null only when json is null. The data object is decoded by
        // McpTemplateMcpTemplate.fromJson, and code is read as a Double.
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateUpdateMcpTemplateResponse? = json?.let {
            McpTemplateUpdateMcpTemplateResponse(
                data = readObject(it.fields["data"]) { value -> McpTemplateMcpTemplate.fromJson(value) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
