/*
 * Carries one day's device and usage counts and converts them to and from the BamValue object
 * tree. The six count fields are held as strings: fromJson reads them with readInt64, and toJson
 * writes them back with bamInt64NumberOrNull. This keeps 64-bit counts as text in the Kotlin model
 * rather than as Double. Only date is a plain string, and only voiceUnifiedDurationTotal is a
 * Double.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * <p>终端，按日设备数量汇总</p>
 */
data class BillDeviceSummary(
    /** <p>日期维度</p> */
    val date: String? = null,
    /** <p>uv</p> */
    val uv: String? = null,
    /** <p>chat_total</p> */
    val chatTotal: String? = null,
    /** <p>tts_total，兼容单位：次，自然语言单次对话，2次交互，视为2次</p> */
    val ttsTotal: String? = null,
    /** <p>asr_total，兼容单位：次，自然语言单次对话，2次交互，视为2次</p> */
    val asrTotal: String? = null,
    /** <p>自然语言，包含tts和asr（service_names[“tts”,”asr”]时，返回 tts_total/ real_tts_total /asr_total / real_asr_total ；service_names[“tts”]时，返回 tts_total/ real_tts_total ；service_names[“asr”]时，返回 asr_total / real_asr_total ），兼容单位：次</p> */
    val voiceTotal: String? = null,
    /** <p>rtc，单位：次</p> */
    val rtcTotal: String? = null,
    /** <p>vringUnified实时语音毫秒数</p> */
    val voiceUnifiedDurationTotal: Double? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillDeviceSummary? {
            // A null object gives a null summary.
            if (json == null) return null
            // Each snake_case key read here must match the key written in toJson, or the field is
            // lost on a round trip.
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

    /**
     * date and voiceUnifiedDurationTotal go through bamValueOrNull. The six count strings go
     * through bamInt64NumberOrNull, which mirrors the readInt64 calls in fromJson.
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
}
