/*
 * Builds the request for the pricing-rules query from a scene, an account id and an account type,
 * and maps it to and from a snake_case JSON object. Scene and account type decode through their
 * own fromJson, while the id goes through the int64 helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PriceRuleGetPricingRulesRequest(
    val scene: CommonScene? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
) : BamJsonSerializable {
    /**
     * The account id is held as a String, for example "123", but written with bamInt64NumberOrNull
     * and read back with readInt64, so callers pass text while the JSON field is built by the
     * int64 helper.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("scene" to bamValueOrNull(scene),
            "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
            "coze_account_type" to bamValueOrNull(cozeAccountType))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesRequest? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return PriceRuleGetPricingRulesRequest(
                scene = CommonScene.fromJson(json.fields["scene"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
            )
        }
    }
}
