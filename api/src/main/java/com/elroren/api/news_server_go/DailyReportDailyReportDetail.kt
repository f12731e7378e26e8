/*
 * Holds a date string, an optional VoiceVoice and an optional list of DailyReportDailyReportEvent,
 * and converts them to and from a BamValue object. Decoding passes each nested object to that
 * type's own fromJson, so their key rules apply inside this record.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DailyReportDailyReportDetail(
  public val date: String? = null,
  public val voice: VoiceVoice? = null,
  public val events: List<DailyReportDailyReportEvent>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "date" to date.bamValueOrNull(),
    "voice" to voice.bamValueOrNull(),
    "events" to events.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DailyReportDailyReportDetail? {
      if (json == null) return null
      // date stays a plain string and is never parsed. Each element of events goes through
      // readObject and then DailyReportDailyReportEvent.fromJson.
      return DailyReportDailyReportDetail(
        date = json.fields["date"].readString(),
        voice = json.fields["voice"].readObject { VoiceVoice.fromJson(it) },
        events = json.fields["events"].readList { it.readObject { DailyReportDailyReportEvent.fromJson(it) } },
      )
    }
  }
}
