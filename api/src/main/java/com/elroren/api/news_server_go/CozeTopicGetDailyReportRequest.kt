/*
 * Request with one optional string that toJson and fromJson both map under the snake_case key
 * daily_report_version.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeTopicGetDailyReportRequest(
  val dailyReportVersion: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "daily_report_version" to bamValueOrNull(dailyReportVersion),
  )

  companion object {
    // A null object gives null. A present object always gives an instance, even when
    // daily_report_version is missing, and the field takes whatever readString returns.
    fun fromJson(json: ObjectValue?): CozeTopicGetDailyReportRequest? {
      if (json == null) {
        return null
      }
      return CozeTopicGetDailyReportRequest(
        dailyReportVersion = readString(json.fields["daily_report_version"]),
      )
    }
  }
}
