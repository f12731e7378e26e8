/*
 * Carries the result of a message report call, an error code and message, and converts it to and
 * from a Bam JSON object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 上报消息。
 *
 * @property code 错误码。
 * @property msg 错误信息。
 *
 */
data class DeveloperApiReportMessageResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /** JSON 序列化。 */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg))

    /**
     * Null input gives null; code is read with readInt64, matching toJson, which writes it through
     * bamInt64NumberOrNull.
     */
    companion object {
        /** JSON 反序列化。 */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiReportMessageResponse? = json?.let { DeveloperApiReportMessageResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"])) }
    }
}
