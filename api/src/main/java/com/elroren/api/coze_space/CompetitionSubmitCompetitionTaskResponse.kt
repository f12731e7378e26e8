/*
 * Models the reply to a competition task submission as a code, a message and an optional
 * CompetitionSubmitCompetitionTaskData payload. fromJson passes the payload to that class's
 * fromJson through readObject, so one call decodes the reply down to the nested task.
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

data class CompetitionSubmitCompetitionTaskResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CompetitionSubmitCompetitionTaskData? = null,
) : BamJsonSerializable {
    /**
     * code is a String in this class but is written as an int64 number, and fromJson reads it back
     * with readInt64, the same pairing the request uses for competitionId.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionSubmitCompetitionTaskResponse? {
            val value = json ?: return null
            return CompetitionSubmitCompetitionTaskResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"], CompetitionSubmitCompetitionTaskData::fromJson)
            )
        }
    }
}
