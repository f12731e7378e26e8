/*
 * Carries a skill API usage summary reply as a nested data payload, a numeric code and a message.
 * toJson writes them under the keys data, code and message, and fromJson reads the same keys back,
 * handing the nested object to BillSkillAPIUsageSummaryData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetSkillAPIUsageSummaryResponse? {
            // A null object yields null rather than a response whose fields are all null.
            json ?: return null
            // Arguments are positional, so they must keep the constructor order data, code,
            // message.
            return BillPublicGetSkillAPIUsageSummaryResponse(
                readObject(json.fields["data"]) { BillSkillAPIUsageSummaryData.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
