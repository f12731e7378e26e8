/*
 * Carries a plugin's benefit-report settings: an optional header, a response kept as a raw map of
 * BamValue entries, and an enable flag. toJson writes them under the keys "header", "response" and
 * "is_enable", and fromJson reads back the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublicApiPluginBenefitReportConfig(
    val header: String? = null,
    val response: Map<String, BamValue>? = null,
    val isEnable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "header" to bamValueOrNull(header),
        "response" to bamValueOrNull(response),
        "is_enable" to bamValueOrNull(isEnable),
    )

    companion object {
        // A null json gives null, not a config with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPluginBenefitReportConfig? = json?.let {
            PublicApiPluginBenefitReportConfig(
                header = readString(it.fields["header"]),
                response = readJsonObject(it.fields["response"]),
                isEnable = readBoolean(it.fields["is_enable"]),
            )
        }
    }
}
