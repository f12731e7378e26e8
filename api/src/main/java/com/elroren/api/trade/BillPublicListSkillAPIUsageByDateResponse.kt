/*
 * Wraps the reply to the usage-by-date query, a nested data object plus a numeric code and a
 * message, which are converted to and from JSON under keys of the same names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicListSkillAPIUsageByDateResponse(
    val data: BillSkillAPIUsageByDateData? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIUsageByDateResponse? {
            if (json == null) return null
            // The raw data value goes to readObject with BillSkillAPIUsageByDateData.fromJson as
            // its parser, and code is read as a Double to match its type here.
            return BillPublicListSkillAPIUsageByDateResponse(
                data = readObject(json.fields["data"]) { BillSkillAPIUsageByDateData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
