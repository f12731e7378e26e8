/*
 * Describes one report reason as a numeric reasonCode plus a starlingKey string, and maps both to
 * and from BamValue under the keys reason_code and starling_key.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ReportPublicApiReportReason(
    val reasonCode: Double? = null,
    val starlingKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reason_code" to bamValueOrNull(reasonCode),
        "starling_key" to bamValueOrNull(starlingKey),
    )

    companion object {
        // A null input gives null. ReportPublicApiReportMetaData calls this once per element of
        // report_reasons.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiReportReason? {
            if (json == null) return null
            return ReportPublicApiReportReason(
                reasonCode = readDouble(json.fields["reason_code"]),
                starlingKey = readString(json.fields["starling_key"]),
            )
        }
    }
}
