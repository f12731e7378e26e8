/*
 * Wraps a skill API usage summary reply as a data, code and message triple and converts it both
 * ways between this Kotlin value and a BamValue object keyed by the wire names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetSkillAPIUsageSummaryResponse(
    val data: BillSkillAPIUsageSummaryData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Writes the three properties under the same keys that fromJson reads, so a toJson then
     * fromJson round trip sends each field back to the property it came from.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetSkillAPIUsageSummaryResponse? {
            if (json == null) return null
            return BillPublicGetSkillAPIUsageSummaryResponse(
                data = json.fields["data"].readObject { value -> BillSkillAPIUsageSummaryData.fromJson(value) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
