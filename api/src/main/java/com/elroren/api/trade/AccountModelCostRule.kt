/*
 * Holds one model's token pricing and usage figures for an account and converts them to and from a
 * BamValue JSON object. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back. Each key string must be identical in both places for a value
 * to survive a round trip. The count and cost fields are Kotlin strings that pass through the
 * int64 helpers bamInt64NumberOrNull and readInt64 rather than being turned into Long here. The
 * two price properties are nested objects handled by MarketplaceCommonPrice in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AccountModelCostRule(
    public val modelName: String? = null,
    public val modelIcon: String? = null,
    public val inputCozeTokenCostPerK: String? = null,
    public val ouputCozeTokenCostPerK: String? = null,
    public val inputTokenUse: String? = null,
    public val inputTokenCost: String? = null,
    public val inputTokenAmount: String? = null,
    public val outputTokenUse: String? = null,
    public val outputTokenCost: String? = null,
    public val outputTokenAmount: String? = null,
    public val inputTokenPrice: MarketplaceCommonPrice? = null,
    public val outputTokenPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    /**
     * Every property is written with its key even when it is null, and the helpers ending in
     * OrNull decide what a null value becomes in the output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_name" to bamValueOrNull(modelName),
        "model_icon" to bamValueOrNull(modelIcon),
        "input_coze_token_cost_per_k" to bamInt64NumberOrNull(inputCozeTokenCostPerK),
        "ouput_coze_token_cost_per_k" to bamInt64NumberOrNull(ouputCozeTokenCostPerK),
        "input_token_use" to bamInt64NumberOrNull(inputTokenUse),
        "input_token_cost" to bamInt64NumberOrNull(inputTokenCost),
        "input_token_amount" to bamInt64NumberOrNull(inputTokenAmount),
        "output_token_use" to bamInt64NumberOrNull(outputTokenUse),
        "output_token_cost" to bamInt64NumberOrNull(outputTokenCost),
        "output_token_amount" to bamInt64NumberOrNull(outputTokenAmount),
        "input_token_price" to bamValueOrNull(inputTokenPrice),
        "output_token_price" to bamValueOrNull(outputTokenPrice),
    )

    public companion object {
        // A null input yields null instead of an empty rule, so callers can pass an absent nested
        // object straight through.
        public fun fromJson(json: BamValue.ObjectValue?): AccountModelCostRule? {
            if (json == null) return null
            // Each nested price is rebuilt by handing its raw field to
            // MarketplaceCommonPrice.fromJson through readObject, and the numeric fields come back
            // from readInt64 as strings.
            return AccountModelCostRule(
                modelName = readString(json.fields["model_name"]),
                modelIcon = readString(json.fields["model_icon"]),
                inputCozeTokenCostPerK = readInt64(json.fields["input_coze_token_cost_per_k"]),
                ouputCozeTokenCostPerK = readInt64(json.fields["ouput_coze_token_cost_per_k"]),
                inputTokenUse = readInt64(json.fields["input_token_use"]),
                inputTokenCost = readInt64(json.fields["input_token_cost"]),
                inputTokenAmount = readInt64(json.fields["input_token_amount"]),
                outputTokenUse = readInt64(json.fields["output_token_use"]),
                outputTokenCost = readInt64(json.fields["output_token_cost"]),
                outputTokenAmount = readInt64(json.fields["output_token_amount"]),
                inputTokenPrice = readObject(json.fields["input_token_price"]) { MarketplaceCommonPrice.fromJson(it) },
                outputTokenPrice = readObject(json.fields["output_token_price"]) { MarketplaceCommonPrice.fromJson(it) },
            )
        }
    }
}
