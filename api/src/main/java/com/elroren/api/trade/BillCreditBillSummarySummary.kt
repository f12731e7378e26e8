/*
 * Holds one bill summary row, a date string plus per-category and overall totals, and converts it
 * to and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion fromJson reads those same keys back. A key renamed in one place must be renamed in the
 * other, or that field is lost on a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BillCreditBillSummarySummary(
    val date: String? = null,
    val modelTotal: Double? = null,
    val pluginTotal: Double? = null,
    val voiceTotal: Double? = null,
    val rtcTotal: Double? = null,
    val cozeSpaceTotal: Double? = null,
    val vibeProjectTotal: Double? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
        "model_total" to bamValueOrNull(modelTotal),
        "plugin_total" to bamValueOrNull(pluginTotal),
        "voice_total" to bamValueOrNull(voiceTotal),
        "rtc_total" to bamValueOrNull(rtcTotal),
        "coze_space_total" to bamValueOrNull(cozeSpaceTotal),
        "vibe_project_total" to bamValueOrNull(vibeProjectTotal),
        "total" to bamValueOrNull(total),
    )

    companion object {
        // A null input object gives a null summary rather than a summary with every field null. A
        // present object is read key by key, with readString for the date and readDouble for each
        // total.
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillSummarySummary? = json?.let {
            BillCreditBillSummarySummary(
                date = readString(it.fields["date"]),
                modelTotal = readDouble(it.fields["model_total"]),
                pluginTotal = readDouble(it.fields["plugin_total"]),
                voiceTotal = readDouble(it.fields["voice_total"]),
                rtcTotal = readDouble(it.fields["rtc_total"]),
                cozeSpaceTotal = readDouble(it.fields["coze_space_total"]),
                vibeProjectTotal = readDouble(it.fields["vibe_project_total"]),
                total = readDouble(it.fields["total"]),
            )
        }
    }
}
