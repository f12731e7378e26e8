/*
 * Maps the create-task response, made of a code, a message and a nested data object, to and from a
 * BamValue object. fromJson hands the nested data to
 * ScheduledTaskCreateCozeScheduledTaskData.fromJson through readObject.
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

data class ScheduledTaskCreateCozeScheduledTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ScheduledTaskCreateCozeScheduledTaskData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskCreateCozeScheduledTaskResponse? {
            if (json == null) return null
            return ScheduledTaskCreateCozeScheduledTaskResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { ScheduledTaskCreateCozeScheduledTaskData.fromJson(it) }
            )
        }
    }
}
