/*
 * Converts one device's billing summary between a BamValue object and a Kotlin value whose fields
 * are all nullable Strings. toJson writes each property under a snake_case key, and fromJson reads
 * back the same keys, so a key renamed in one place must be renamed in the other for the value to
 * round-trip. Only chat_total and chat_current use the int64 helpers; the other fields, including
 * the balance and duration ones, use the plain value and string helpers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillDeviceSummaryDetail(
    val date: String? = null,
    val deviceId: String? = null,
    val activatedAt: String? = null,
    val chatTotal: String? = null,
    val chatCurrent: String? = null,
    val balanceTotal: String? = null,
    val balanceCurrent: String? = null,
    val voiceUnifiedDurationCurrent: String? = null,
    val voiceUnifiedDurationTotal: String? = null,
) : BamJsonSerializable {
    /**
     * Each value passes through bamValueOrNull or bamInt64NumberOrNull, so those helpers decide
     * what a null property becomes in the output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
        "device_id" to bamValueOrNull(deviceId),
        "activated_at" to bamValueOrNull(activatedAt),
        "chat_total" to bamInt64NumberOrNull(chatTotal),
        "chat_current" to bamInt64NumberOrNull(chatCurrent),
        "balance_total" to bamValueOrNull(balanceTotal),
        "balance_current" to bamValueOrNull(balanceCurrent),
        "voice_unified_duration_current" to bamValueOrNull(voiceUnifiedDurationCurrent),
        "voice_unified_duration_total" to bamValueOrNull(voiceUnifiedDurationTotal),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillDeviceSummaryDetail? {
            // A null object yields null, not an instance with every field null, so callers can
            // tell a missing detail from an empty one.
            if (json == null) return null
            // A key missing from json.fields passes null to its reader, and the chat counts come
            // back from readInt64 as Strings.
            return BillDeviceSummaryDetail(
                date = readString(json.fields["date"]),
                deviceId = readString(json.fields["device_id"]),
                activatedAt = readString(json.fields["activated_at"]),
                chatTotal = readInt64(json.fields["chat_total"]),
                chatCurrent = readInt64(json.fields["chat_current"]),
                balanceTotal = readString(json.fields["balance_total"]),
                balanceCurrent = readString(json.fields["balance_current"]),
                voiceUnifiedDurationCurrent = readString(json.fields["voice_unified_duration_current"]),
                voiceUnifiedDurationTotal = readString(json.fields["voice_unified_duration_total"]),
            )
        }
    }
}
