/*
 * Wraps a list result with a numeric code and a message and maps them to and from a
 * BamValue.ObjectValue. The data object is decoded by BackgroundTaskListTasksData.fromJson through
 * readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskListTasksResponse(
    val data: BackgroundTaskListTasksData? = null,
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
        /**
         * A null json gives null rather than an empty response, so callers must check the result
         * before reading data, code or msg.
         */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksResponse? {
            if (json == null) {
                return null
            }
            return BackgroundTaskListTasksResponse(
                data = json.fields["data"].readObject { value ->
                    BackgroundTaskListTasksData.fromJson(value)
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
