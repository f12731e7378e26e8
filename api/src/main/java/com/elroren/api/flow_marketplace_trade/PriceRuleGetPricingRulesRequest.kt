/*
 * Describes a pricing rule query by scene and account, mapping Kotlin property names to the
 * snake_case keys "scene", "coze_account_id" and "coze_account_type" in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class PriceRuleGetPricingRulesRequest(
    public val scene: CommonScene? = null,
    public val cozeAccountId: String? = null,
    public val cozeAccountType: CommonCozeAccountType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to scene.bamValueOrNull(),
        "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
        "coze_account_type" to cozeAccountType.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PriceRuleGetPricingRulesRequest? {
            val obj = json ?: return null
            return PriceRuleGetPricingRulesRequest(
                scene = CommonScene.fromJson(obj.fields["scene"]),
                cozeAccountId = obj.fields["coze_account_id"].readInt64(),
                cozeAccountType = CommonCozeAccountType.fromJson(obj.fields["coze_account_type"]),
            )
        }
    }
}
