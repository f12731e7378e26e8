/*
 * Converts a topic-tracking briefing (markdown text, highlight strings, an update time and a
 * truncated flag) to and from the BamValue JSON tree. toJson and fromJson use the same snake_case
 * keys, so the JSON name updated_at pairs with the property updatedAt in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class TopicTrackingTopicTrackingBriefing(
    val markdown: String? = null,
    val highlights: List<String>? = null,
    val updatedAt: String? = null,
    val truncated: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "markdown" to bamValueOrNull(markdown),
        "highlights" to bamValueOrNull(highlights),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "truncated" to bamValueOrNull(truncated),
    )

    companion object {
        // A null input gives null, not a briefing with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingBriefing? =
            if (json == null) {
                null
            } else {
                TopicTrackingTopicTrackingBriefing(
                    markdown = readString(json.fields["markdown"]),
                    highlights = readList(json.fields["highlights"]) { it.let(::readString) },
                    updatedAt = readInt64(json.fields["updated_at"]),
                    truncated = readBoolean(json.fields["truncated"]),
                )
            }
    }
}
