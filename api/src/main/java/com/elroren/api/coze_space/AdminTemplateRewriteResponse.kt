/*
 * Wraps the template-rewrite response: an error code, a message and a nested
 * AdminTemplateRewriteData payload. The payload is written by handing it to bamValueOrNull and
 * parsed by readObject delegating to AdminTemplateRewriteData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 模版改写-模版重写 - 响应体
 */
data class AdminTemplateRewriteResponse(
    /**
     * 错误码
     */
    val code: String? = null,

    /**
     * 错误信息
     */
    val msg: String? = null,

    val data: AdminTemplateRewriteData? = null
) : BamJsonSerializable {
    /**
     * Unlike msg, code is written with bamInt64NumberOrNull and read back with readInt64, so any
     * change to its encoding has to touch both methods.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateRewriteResponse? {
            return json?.let {
                AdminTemplateRewriteResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> AdminTemplateRewriteData.fromJson(value) }
                )
            }
        }
    }
}
