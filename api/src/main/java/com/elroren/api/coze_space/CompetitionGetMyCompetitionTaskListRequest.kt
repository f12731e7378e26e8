/*
 * Builds the paged request for the caller's task list in one competition and converts it to and
 * from BAM objects. pageSize and competitionId are Strings in Kotlin but pass through readInt64
 * and bamInt64NumberOrNull, so they travel as int64 numbers, while cursor stays a plain string.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 获取比赛中任务列表参数 */
data class CompetitionGetMyCompetitionTaskListRequest(
    val pageSize: String? = null,
    val cursor: String? = null,
    val competitionId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null input; a missing page_size leaves only pageSize null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetMyCompetitionTaskListRequest? =
            if (json == null) null else CompetitionGetMyCompetitionTaskListRequest(
                readInt64(json.fields["page_size"]),
                readString(json.fields["cursor"]),
                readInt64(json.fields["competition_id"])
            )
    }

    /**
     * Keys mirror those read in fromJson, so renaming one side alone breaks the pairing.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "page_size" to bamInt64NumberOrNull(pageSize),
            "cursor" to bamValueOrNull(cursor),
            "competition_id" to bamInt64NumberOrNull(competitionId)
        )
}
