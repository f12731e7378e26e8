/*
 * Models one device's billing summary as an immutable value that converts to and from a BamValue
 * object. toJson writes each property under its snake_case wire key and fromJson reads the same
 * keys back, so the two key lists must stay in step for a round trip to keep every value.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * All properties default to null, so an instance can be built from any subset of values; chatTotal
 * and chatCurrent are Kotlin strings even though they travel as 64-bit numbers on the wire.
 */
public data class BillDeviceSummaryDetail(
    public val date: String? = null,
    public val deviceId: String? = null,
    public val activatedAt: String? = null,
    public val chatTotal: String? = null,
    public val chatCurrent: String? = null,
    public val balanceTotal: String? = null,
    public val balanceCurrent: String? = null,
    public val voiceUnifiedDurationCurrent: String? = null,
    public val voiceUnifiedDurationTotal: String? = null,
) : BamJsonSerializable {
  /**
   * Only the two chat counters go through bamInt64NumberOrNull, while the balance and voice
   * duration strings are written as plain values.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "date" to bamValueOrNull(value = date),
    "device_id" to bamValueOrNull(value = deviceId),
    "activated_at" to bamValueOrNull(value = activatedAt),
    "chat_total" to bamInt64NumberOrNull(value = chatTotal),
    "chat_current" to bamInt64NumberOrNull(value = chatCurrent),
    "balance_total" to bamValueOrNull(value = balanceTotal),
    "balance_current" to bamValueOrNull(value = balanceCurrent),
    "voice_unified_duration_current" to bamValueOrNull(value = voiceUnifiedDurationCurrent),
    "voice_unified_duration_total" to bamValueOrNull(value = voiceUnifiedDurationTotal),
  )

  public companion object {
    // A null input object yields null rather than a summary with every field empty.
    public fun fromJson(json: BamValue.ObjectValue?): BillDeviceSummaryDetail? = if (json == null) {
      null
    } else BillDeviceSummaryDetail(
      date = readString(value = json.fields["date"]),
      deviceId = readString(value = json.fields["device_id"]),
      activatedAt = readString(value = json.fields["activated_at"]),
      chatTotal = readInt64(value = json.fields["chat_total"]),
      chatCurrent = readInt64(value = json.fields["chat_current"]),
      balanceTotal = readString(value = json.fields["balance_total"]),
      balanceCurrent = readString(value = json.fields["balance_current"]),
      voiceUnifiedDurationCurrent = readString(value = json.fields["voice_unified_duration_current"]),
      voiceUnifiedDurationTotal = readString(value = json.fields["voice_unified_duration_total"]),
    )
  }
}
