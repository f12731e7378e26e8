/*
 * Bundles a batch of topic recommendation feedback events with the claw id they belong to, so they
 * can be reported in one request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class TopicRecommendationReportTopicRecommendationFeedbackRequest(
  public val events: List<TopicRecommendationTopicRecommendationFeedbackEvent>? = null,
  public val clawId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "events" to bamValueOrNull(events),
    "claw_id" to bamInt64NumberOrNull(clawId),
  )

  public companion object {
    // Each element of events is decoded by passing it through readObject to
    // TopicRecommendationTopicRecommendationFeedbackEvent.fromJson. The claw id is read as an
    // int64 value but kept as a String.
    public fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationReportTopicRecommendationFeedbackRequest? = json?.let {
      TopicRecommendationReportTopicRecommendationFeedbackRequest(
        it.fields["events"].readList { it.readObject { TopicRecommendationTopicRecommendationFeedbackEvent.fromJson(it) } },
        it.fields["claw_id"].readInt64(),
      )
    }
  }
}
