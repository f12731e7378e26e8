/*
 * Converts a response holding a numeric code, a message and a nested whitelist-check data object
 * to and from a BamValue.ObjectValue. fromJson and toJson use the same three keys, so renaming a
 * key means changing both methods.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicCheckUserPluginCommercialWhiteListResp(
    val code: Double? = null,
    val message: String? = null,
    val `data`: BenefitCheckUserPluginCommercialWhiteListData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserPluginCommercialWhiteListResp? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return BenefitPublicCheckUserPluginCommercialWhiteListResp(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { BenefitCheckUserPluginCommercialWhiteListData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.`data`),
    )
}
