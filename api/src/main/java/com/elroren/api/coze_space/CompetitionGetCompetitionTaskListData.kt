/*
 * Holds a list of CompetitionCompetitionTask entries with a has_more flag and a next_cursor
 * string, and converts the whole structure to and from a BamValue object.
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

data class CompetitionGetCompetitionTaskListData(
    val competitionTask: List<CompetitionCompetitionTask>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "competition_task" to competitionTask.bamValueOrNull(), "has_more" to hasMore.bamValueOrNull(), "next_cursor" to nextCursor.bamValueOrNull()
    )

    companion object {
        // A null json gives null. Each element of competition_task is read as an object and handed
        // to CompetitionCompetitionTask.fromJson, so the key mapping for each task lives in that
        // class rather than here.
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionTaskListData? = json?.let {
            CompetitionGetCompetitionTaskListData(
                competitionTask = it.fields["competition_task"].readList { it.readObject { CompetitionCompetitionTask.fromJson(it) } }, hasMore = it.fields["has_more"].readBoolean(), nextCursor = it.fields["next_cursor"].readString(),
            )
        }
    }
}
