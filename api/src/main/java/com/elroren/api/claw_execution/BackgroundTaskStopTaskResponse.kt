/*
 * Models the reply to a stop request as a data payload, a numeric code and a message, converted to
 * and from a BamValue object. Parsing of the nested data object is delegated to
 * BackgroundTaskStopTaskData.fromJson through readObject.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 停止后台任务响应。
 */
data class BackgroundTaskStopTaskResponse(
    val data: BackgroundTaskStopTaskData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskResponse? {
            if (json == null) {
                return null
            }
            return BackgroundTaskStopTaskResponse(
                data = readObject(json.fields["data"]) { value -> BackgroundTaskStopTaskData.fromJson(value) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

}
