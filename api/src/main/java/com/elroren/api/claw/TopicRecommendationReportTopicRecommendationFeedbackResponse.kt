/*
 * Holds the reply to a feedback report: a nested feedback data object plus a numeric code and a
 * message. It is converted to and from JSON under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TopicRecommendationReportTopicRecommendationFeedbackResponse(
  public val `data`: TopicRecommendationTopicRecommendationFeedbackData? = null,
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(`data`),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // A null input gives a null response. The nested data object is decoded by
    // TopicRecommendationTopicRecommendationFeedbackData.fromJson, and code is read as a Double
    // rather than an integer.
    public fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationReportTopicRecommendationFeedbackResponse? = json?.let {
      TopicRecommendationReportTopicRecommendationFeedbackResponse(
        it.fields["data"].readObject { TopicRecommendationTopicRecommendationFeedbackData.fromJson(it) },
        it.fields["code"].readDouble(),
        it.fields["msg"].readString(),
      )
    }
  }
}
