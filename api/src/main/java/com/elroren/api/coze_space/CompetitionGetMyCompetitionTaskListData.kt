/*
 * Holds one page of the caller's competition tasks together with has_more and next_cursor, and
 * converts it to and from BAM objects. Each element of competition_task is parsed by
 * CompetitionCompetitionTask.fromJson via readObject inside readList, so the element rules live in
 * that class.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 比赛任务信息 */
data class CompetitionGetMyCompetitionTaskListData(
    val competitionTask: List<CompetitionCompetitionTask>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json is null; each key is read on its own, so a missing key
         * leaves just that property null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetMyCompetitionTaskListData? =
            if (json == null) null else CompetitionGetMyCompetitionTaskListData(
                readList(json.fields["competition_task"]) { readObject(it) { CompetitionCompetitionTask.fromJson(it) } },
                readBoolean(json.fields["has_more"]),
                readString(json.fields["next_cursor"])
            )
    }

    /**
     * Writes the same snake_case keys that fromJson reads, with the task list handed to
     * bamValueOrNull as a whole.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "competition_task" to bamValueOrNull(competitionTask),
            "has_more" to bamValueOrNull(hasMore),
            "next_cursor" to bamValueOrNull(nextCursor)
        )
}
