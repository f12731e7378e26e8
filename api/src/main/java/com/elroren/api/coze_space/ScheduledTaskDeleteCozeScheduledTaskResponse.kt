/*
 * Maps the delete-task response, made of a code and a message with no data payload, to and from a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ScheduledTaskDeleteCozeScheduledTaskResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskDeleteCozeScheduledTaskResponse? {
            if (json == null) return null
            return ScheduledTaskDeleteCozeScheduledTaskResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
