/*
 * Wraps the task-list reply: a numeric code kept as a String, a message and a
 * CompetitionGetMyCompetitionTaskListData page. fromJson hands data to that class's fromJson
 * through readObject, and toJson writes it back through bamValueOrNull, so nested parsing and
 * output follow the data class.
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

/** 获取我的比赛任务列表响应 */
data class CompetitionGetMyCompetitionTaskListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CompetitionGetMyCompetitionTaskListData? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json is null; an absent data key yields a response whose data is
         * null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetMyCompetitionTaskListResponse? =
            if (json == null) null else CompetitionGetMyCompetitionTaskListResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { CompetitionGetMyCompetitionTaskListData.fromJson(it) }
            )
    }

    /**
     * code goes out through bamInt64NumberOrNull, matching readInt64 on the way in, so it stays an
     * int64 number on the wire.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
}
