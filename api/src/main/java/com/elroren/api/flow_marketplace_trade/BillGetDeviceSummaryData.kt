/*
 * Converts a device summary payload, made of a list of per-device entries plus six averages, to
 * and from a BamValue object. toJson writes each property under a snake_case key. The companion
 * fromJson reads the same keys back and hands each list element to BillDeviceSummary.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/** Data payload for the Bill API. */

public data class BillGetDeviceSummaryData(
    public val deviceSummary: List<BillDeviceSummary>? = null,
    public val chatAvg: Double? = null,
    public val ttsAvg: Double? = null,
    public val asrAvg: Double? = null,
    public val voiceAvg: Double? = null,
    public val rtcAvg: Double? = null,
    public val voiceUnifiedDurationAvg: Double? = null,
) : BamJsonSerializable {
  /**
   * These key strings must match the ones read in fromJson, or a round trip drops the field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "device_summary" to bamValueOrNull(deviceSummary),
    "chat_avg" to bamValueOrNull(chatAvg),
    "tts_avg" to bamValueOrNull(ttsAvg),
    "asr_avg" to bamValueOrNull(asrAvg),
    "voice_avg" to bamValueOrNull(voiceAvg),
    "rtc_avg" to bamValueOrNull(rtcAvg),
    "voice_unified_duration_avg" to bamValueOrNull(voiceUnifiedDurationAvg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceSummaryData? {
      json ?: return null

      // Arguments are positional, so their order must follow the constructor: the list first, then
      // the chat, tts, asr, voice, rtc and unified-duration averages.
      return BillGetDeviceSummaryData(
        json.fields["device_summary"].readList {
          it.readObject { BillDeviceSummary.fromJson(it) }
        },
        json.fields["chat_avg"].readDouble(),
        json.fields["tts_avg"].readDouble(),
        json.fields["asr_avg"].readDouble(),
        json.fields["voice_avg"].readDouble(),
        json.fields["rtc_avg"].readDouble(),
        json.fields["voice_unified_duration_avg"].readDouble(),
      )
    }
  }
}
