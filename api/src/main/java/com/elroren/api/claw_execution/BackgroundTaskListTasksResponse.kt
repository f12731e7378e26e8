/*
 * Wraps a listing result in a data, code and msg envelope and converts it to and from a BamValue
 * object. fromJson hands the data field to readObject with BackgroundTaskListTasksData.fromJson,
 * so the nested page is decoded by that class's own reader, while toJson passes the data object to
 * bamValueOrNull.
 */
package com.elroren.api.claw_execution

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when given null.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksResponse? {
            if (json == null) {
                return null
            }
            return BackgroundTaskListTasksResponse(
                data = readObject(json.fields["data"], { BackgroundTaskListTasksData.fromJson(it) }),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
