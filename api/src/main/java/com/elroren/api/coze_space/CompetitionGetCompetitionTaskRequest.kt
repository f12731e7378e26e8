/*
 * Holds the id of a single competition task and maps it to and from a BamValue object under the
 * key competition_task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CompetitionGetCompetitionTaskRequest(
    val competitionTaskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "competition_task_id" to competitionTaskId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionTaskRequest? {
            if (json == null) {
                return null
            }
            return CompetitionGetCompetitionTaskRequest(
                competitionTaskId = json.fields["competition_task_id"].readString(),
            )
        }
    }
}
