/*
 * Wraps the reply to a task-list query as a code, a message and a nested list payload, serialized
 * to and from a BamValue object. fromJson hands the "data" object to
 * CompetitionGetCompetitionTaskListData.fromJson, so parsing of the payload lives in that type.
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

data class CompetitionGetCompetitionTaskListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CompetitionGetCompetitionTaskListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionTaskListResponse? {
            if (json == null) {
                return null
            }
            return CompetitionGetCompetitionTaskListResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CompetitionGetCompetitionTaskListData.fromJson(it) },
            )
        }
    }
}
