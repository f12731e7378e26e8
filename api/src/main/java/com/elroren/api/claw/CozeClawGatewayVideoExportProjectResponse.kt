/*
 * Carries the reply to a video export request as a code, a message and a nested data object, and
 * converts it to and from a BamValue object. toJson writes each property under its own key, and
 * fromJson reads those same keys back.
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
 * 导出视频请求响应
 */
data class CozeClawGatewayVideoExportProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayVideoExportProjectData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExportProjectResponse? {
            // A null input yields null rather than an instance whose fields are all null.
            if (json == null) return null
            return CozeClawGatewayVideoExportProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) {
                    // The nested object is built by the data type's own fromJson, so its keys are
                    // defined there.
                    CozeClawGatewayVideoExportProjectData.fromJson(it)
                }
            )
        }
    }
}
