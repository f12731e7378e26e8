/*
 * Carries the five fields of a competition task submission and converts them to and from a
 * BamValue object under snake_case keys. toJson and fromJson use the same keys, so a request
 * written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CompetitionSubmitCompetitionTaskRequest(
    val taskId: String? = null,
    val productUrl: String? = null,
    val title: String? = null,
    val coverUri: String? = null,
    val competitionId: String? = null,
) : BamJsonSerializable {
    /**
     * competitionId is held as a String but is written through bamInt64NumberOrNull, so it goes
     * out as an int64 number; the other four fields go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "product_url" to bamValueOrNull(productUrl),
        "title" to bamValueOrNull(title),
        "cover_uri" to bamValueOrNull(coverUri),
        "competition_id" to bamInt64NumberOrNull(competitionId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionSubmitCompetitionTaskRequest? {
            val value = json ?: return null
            // competitionId is read with readInt64, the counterpart of the int64 writer, which
            // puts the numeric value back into the String field.
            return CompetitionSubmitCompetitionTaskRequest(
                taskId = readString(value.fields["task_id"]),
                productUrl = readString(value.fields["product_url"]),
                title = readString(value.fields["title"]),
                coverUri = readString(value.fields["cover_uri"]),
                competitionId = readInt64(value.fields["competition_id"])
            )
        }
    }
}
