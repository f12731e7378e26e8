/*
 * Carries a device usage list plus six averaged metrics and converts them to and from a BamValue
 * object tree. toJson writes each property under a snake_case key, and the companion fromJson
 * reads those same keys back. The two key sets must therefore change together, or values written
 * by one will not be read by the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillGetDeviceSummaryData(
    /**
     * 设备使用情况
     */
    public val deviceSummary: List<BillDeviceSummary>? = null,

    public val chatAvg: Double? = null,

    public val ttsAvg: Double? = null,

    public val asrAvg: Double? = null,

    public val voiceAvg: Double? = null,

    public val rtcAvg: Double? = null,

    public val voiceUnifiedDurationAvg: Double? = null,
) : BamJsonSerializable {
    /**
     * Builds the object from seven key/value pairs, and each nullable property is converted
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_summary" to deviceSummary.bamValueOrNull(),
        "chat_avg" to chatAvg.bamValueOrNull(),
        "tts_avg" to ttsAvg.bamValueOrNull(),
        "asr_avg" to asrAvg.bamValueOrNull(),
        "voice_avg" to voiceAvg.bamValueOrNull(),
        "rtc_avg" to rtcAvg.bamValueOrNull(),
        "voice_unified_duration_avg" to voiceUnifiedDurationAvg.bamValueOrNull(),
    )

    public companion object {
        // A null input yields null, not an empty instance. Each device_summary element is decoded
        // through readObject and then BillDeviceSummary.fromJson, and the six averages are read as
        // doubles from their keys.
        public fun fromJson(json: BamValue.ObjectValue?): BillGetDeviceSummaryData? {
            if (json == null) return null
            return BillGetDeviceSummaryData(
                deviceSummary = json.fields["device_summary"].readList { it.readObject { it -> BillDeviceSummary.fromJson(it) } },
                chatAvg = json.fields["chat_avg"].readDouble(),
                ttsAvg = json.fields["tts_avg"].readDouble(),
                asrAvg = json.fields["asr_avg"].readDouble(),
                voiceAvg = json.fields["voice_avg"].readDouble(),
                rtcAvg = json.fields["rtc_avg"].readDouble(),
                voiceUnifiedDurationAvg = json.fields["voice_unified_duration_avg"].readDouble(),
            )
        }
    }
}
