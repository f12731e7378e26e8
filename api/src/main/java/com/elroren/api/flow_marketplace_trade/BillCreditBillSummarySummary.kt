/*
 * Holds one summary row of bill credit totals and converts it to and from a BamValue object.
 * toJson writes each property under a snake_case key, and the companion's fromJson reads the same
 * keys back, so both methods must be changed together when a field is added or renamed. Every
 * property is nullable and defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * The per-category totals and total are stored exactly as received; nothing here adds up the parts
 * or checks them against total.
 */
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
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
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
        // A null object gives null rather than an empty summary; date is read as a string and
        // every other field as a double.
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillSummarySummary? {
            if (json == null) return null
            return BillCreditBillSummarySummary(
                date = json.fields["date"].readString(),
                modelTotal = json.fields["model_total"].readDouble(),
                pluginTotal = json.fields["plugin_total"].readDouble(),
                voiceTotal = json.fields["voice_total"].readDouble(),
                rtcTotal = json.fields["rtc_total"].readDouble(),
                cozeSpaceTotal = json.fields["coze_space_total"].readDouble(),
                vibeProjectTotal = json.fields["vibe_project_total"].readDouble(),
                total = json.fields["total"].readDouble(),
            )
        }

    }
}
