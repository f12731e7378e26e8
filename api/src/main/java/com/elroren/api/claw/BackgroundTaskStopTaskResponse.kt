/*
 * Wraps a stop result, made of the nested data object plus a numeric code and a message, and
 * converts it to and from a BamValue.ObjectValue. fromJson hands the data field to
 * BackgroundTaskStopTaskData.fromJson through readObject, so the nested task_id is parsed by that
 * class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskStopTaskResponse(
    val data: BackgroundTaskStopTaskData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskResponse? {
            if (json == null) {
                return null
            }
            // A response is returned even when data, code and msg are all read as null; only a
            // null json yields null.
            return BackgroundTaskStopTaskResponse(
                data = json.fields["data"].readObject { value ->
                    BackgroundTaskStopTaskData.fromJson(value)
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
