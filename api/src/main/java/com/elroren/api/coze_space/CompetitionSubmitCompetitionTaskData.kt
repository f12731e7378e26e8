/*
 * Wraps an optional CompetitionCompetitionTask under the single key "data". toJson writes it with
 * bamValueOrNull, and fromJson hands it to CompetitionCompetitionTask::fromJson through
 * readObject, so the nested task converts its own fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CompetitionSubmitCompetitionTaskData(
    val data: CompetitionCompetitionTask? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionSubmitCompetitionTaskData? {
            // A null object yields null rather than an empty wrapper.
            val value = json ?: return null
            return CompetitionSubmitCompetitionTaskData(
                data = readObject(value.fields["data"], CompetitionCompetitionTask::fromJson)
            )
        }
    }
}
