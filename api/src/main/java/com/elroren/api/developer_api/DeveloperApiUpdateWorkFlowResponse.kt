/*
 * Carries the result of a workflow update (code, message and a nested data object) and maps it to
 * and from a BamValue object under the keys "code", "msg" and "data". The nested object is passed
 * to DeveloperApiUpdateWorkFlowData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 更新工作流响应结果
 *
 */
data class DeveloperApiUpdateWorkFlowResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiUpdateWorkFlowData? = null,
) : BamJsonSerializable {
    /**
     * code is written with the Int64 number helper and read back with readInt64, while msg and
     * data use the plain value helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateWorkFlowResponse? {
            if (json == null) return null
            return DeveloperApiUpdateWorkFlowResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiUpdateWorkFlowData.fromJson(it) },
            )
        }
    }
}
