/*
 * Holds the body of an audit report and converts it to and from a BamValue object keyed by
 * snake_case names. The body has a description, image strings and numeric reason codes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class AuditReportDetail(
    val description: String? = null,
    val images: List<String>? = null,
    val reasonCodes: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "description" to bamValueOrNull(description),
        "images" to bamValueOrNull(images),
        "reason_codes" to bamValueOrNull(reasonCodes)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditReportDetail? {
            if (json == null) return null
            // Each list is read one element at a time. Reason codes are parsed as doubles, so a
            // wire code of 3 comes back as 3.0.
            return AuditReportDetail(
                description = readString(json.fields["description"]),
                images = readList(json.fields["images"]) { readString(it) },
                reasonCodes = readList(json.fields["reason_codes"]) { readDouble(it) }
            )
        }
    }
}
