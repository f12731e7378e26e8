/*
 * Holds a daily summary of device benefit usage and converts it to and from a BamValue object. The
 * counts are kept as strings, written as 64-bit numbers through bamInt64NumberOrNull and read back
 * into strings by readInt64. The unified voice duration stays a Double throughout.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 终端设备权益消耗汇总
 */
data class BillDeviceSummary(
    val date: String? = null,
    val uv: String? = null,
    val chatTotal: String? = null,
    val ttsTotal: String? = null,
    val asrTotal: String? = null,
    val voiceTotal: String? = null,
    val rtcTotal: String? = null,
    val voiceUnifiedDurationTotal: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys must stay in step with fromJson, and voice_unified_duration_total is the only field
     * written through bamValueOrNull rather than the int64 helper.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "date" to bamValueOrNull(date),
            "uv" to bamInt64NumberOrNull(uv),
            "chat_total" to bamInt64NumberOrNull(chatTotal),
            "tts_total" to bamInt64NumberOrNull(ttsTotal),
            "asr_total" to bamInt64NumberOrNull(asrTotal),
            "voice_total" to bamInt64NumberOrNull(voiceTotal),
            "rtc_total" to bamInt64NumberOrNull(rtcTotal),
            "voice_unified_duration_total" to bamValueOrNull(voiceUnifiedDurationTotal),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillDeviceSummary? {
            // Null input returns null, and a key absent from fields reaches its read helper as
            // null.
            if (json == null) return null
            return BillDeviceSummary(
                date = readString(json.fields["date"]),
                uv = readInt64(json.fields["uv"]),
                chatTotal = readInt64(json.fields["chat_total"]),
                ttsTotal = readInt64(json.fields["tts_total"]),
                asrTotal = readInt64(json.fields["asr_total"]),
                voiceTotal = readInt64(json.fields["voice_total"]),
                rtcTotal = readInt64(json.fields["rtc_total"]),
                voiceUnifiedDurationTotal = readDouble(json.fields["voice_unified_duration_total"]),
            )
        }
    }
}
