/*
 * Carries the reply to a scheduled-task update (a code, a message and a data object) and converts
 * it to and from a BamValue object. code is a String written with bamInt64NumberOrNull and read
 * back with readInt64.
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

data class ScheduledTaskUpdateCozeScheduledTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val `data`: ScheduledTaskUpdateCozeScheduledTaskData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null for a null json. data is decoded through readObject by
        // ScheduledTaskUpdateCozeScheduledTaskData.fromJson, and the keys read here match those
        // written by toJson.
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskUpdateCozeScheduledTaskResponse? = json?.let {
            ScheduledTaskUpdateCozeScheduledTaskResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { ScheduledTaskUpdateCozeScheduledTaskData.fromJson(it) }
            )
        }
    }
}
