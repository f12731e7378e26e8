/*
 * Response to a task cancel or retry: a data payload plus code and msg under the keys "data",
 * "code" and "msg", which toJson and fromJson share.
 * MethodStructProcessEntityTaskResponseData.fromJson decodes the payload.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 任务取消/重试的响应
 */
data class MethodStructProcessEntityTaskResponse(
    val data: MethodStructProcessEntityTaskResponseData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructProcessEntityTaskResponse? {
            if (json == null) return null
            return MethodStructProcessEntityTaskResponse(
                data = readObject(json.fields["data"]) { MethodStructProcessEntityTaskResponseData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
