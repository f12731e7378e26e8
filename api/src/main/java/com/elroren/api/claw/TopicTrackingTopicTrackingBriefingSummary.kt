/*
 * Carries only the highlights and update time of a topic-tracking briefing, with no markdown or
 * truncated flag, to and from the BamValue JSON tree under the keys highlights and updated_at.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class TopicTrackingTopicTrackingBriefingSummary(
    val highlights: List<String>? = null,
    val updatedAt: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "highlights" to bamValueOrNull(highlights),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingBriefingSummary? =
            if (json == null) {
                null
            } else {
                TopicTrackingTopicTrackingBriefingSummary(
                    highlights = readList(json.fields["highlights"]) { it.let(::readString) },
                    updatedAt = readInt64(json.fields["updated_at"]),
                )
            }
    }
}
