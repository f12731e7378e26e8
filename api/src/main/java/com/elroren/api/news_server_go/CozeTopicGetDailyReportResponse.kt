/*
 * Response pairing a daily report topic with a numeric code and message. The report is stored
 * under the key daily_report and parsed as a nested CozeTopicInterestedTopic object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * It has the same shape as the opening response, but it uses the key daily_report instead of
 * opening.
 */
data class CozeTopicGetDailyReportResponse(
  val dailyReport: CozeTopicInterestedTopic? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "daily_report" to bamValueOrNull(dailyReport),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // Returns null only for a null input. readObject hands the raw daily_report field to the
    // nested fromJson, while code and message are read directly.
    fun fromJson(json: ObjectValue?): CozeTopicGetDailyReportResponse? {
      if (json == null) {
        return null
      }
      return CozeTopicGetDailyReportResponse(
        dailyReport = readObject(json.fields["daily_report"]) { value -> CozeTopicInterestedTopic.fromJson(value) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
