/*
 * Describes one feedback action on a recommended cluster and converts it to and from a BamValue
 * object. Each snake_case key written in toJson matches the one read in fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicRecommendationTopicRecommendationFeedbackEvent(
    val clusterId: String? = null,
    val recommendationMode: String? = null,
    val action: String? = null,
    val timestampMs: String? = null,
) : BamJsonSerializable {
    /**
     * timestampMs is kept as a String, but it is written through bamInt64NumberOrNull and read
     * back with readInt64. Changing its Kotlin type therefore means changing both of those calls
     * together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cluster_id" to bamValueOrNull(clusterId),
        "recommendation_mode" to bamValueOrNull(recommendationMode),
        "action" to bamValueOrNull(action),
        "timestamp_ms" to bamInt64NumberOrNull(timestampMs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationTopicRecommendationFeedbackEvent? {
            if (json == null) return null
            return TopicRecommendationTopicRecommendationFeedbackEvent(
                clusterId = readString(json.fields["cluster_id"]),
                recommendationMode = readString(json.fields["recommendation_mode"]),
                action = readString(json.fields["action"]),
                timestampMs = readInt64(json.fields["timestamp_ms"]),
            )
        }
    }
}
