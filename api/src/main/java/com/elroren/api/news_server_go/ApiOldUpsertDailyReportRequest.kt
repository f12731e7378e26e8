/*
 * Converts a daily report upsert request to and from the shared JSON value type. toJson writes the
 * four properties under snake_case keys, and the companion fromJson reads those same keys back.
 * Event and content entries are built by their own types' fromJson, so their nested shapes are
 * defined there.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiOldUpsertDailyReportRequest(
    public val date: String? = null,
    public val events: List<DailyReportUpsertDailyReportEvent>? = null,
    public val content: List<I18nI18N>? = null,
    public val ignoreTts: Boolean? = null,
) : BamJsonSerializable {
  /**
   * The key "ignore_tts" must match the key read in fromJson, or ignoreTts is lost on a round
   * trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "date" to date.bamValueOrNull(),
      "events" to events.bamValueOrNull(),
      "content" to content.bamValueOrNull(),
      "ignore_tts" to ignoreTts.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiOldUpsertDailyReportRequest? {
      if (json == null) return null
      return ApiOldUpsertDailyReportRequest(
          date = readString(json.fields["date"]),
          events = readList(json.fields["events"]) { readObject(it) {
              DailyReportUpsertDailyReportEvent.fromJson(it) } },
          content = readList(json.fields["content"]) { readObject(it) { I18nI18N.fromJson(it) } },
          ignoreTts = readBoolean(json.fields["ignore_tts"]),
      )
    }
  }
}
