/*
 * Wraps the single count returned for submitted recommendation feedback, converting it to and from
 * a BamValue object under the key submitted_count.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class TopicRecommendationTopicRecommendationFeedbackData(
    val submittedCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "submitted_count" to bamValueOrNull(submittedCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationTopicRecommendationFeedbackData? {
            // A null input yields null rather than an instance with its count unset.
            if (json == null) return null
            return TopicRecommendationTopicRecommendationFeedbackData(
                submittedCount = readDouble(json.fields["submitted_count"]),
            )
        }
    }
}
