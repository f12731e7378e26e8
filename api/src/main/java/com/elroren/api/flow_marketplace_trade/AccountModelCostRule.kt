/*
 * Holds one model's token cost figures for an account and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back, so both key lists must stay in step for a round trip to keep every value. Counts
 * and costs are kept as nullable Strings and go through the int64 helpers. The two price fields
 * nest MarketplaceCommonPrice objects, which are parsed by its own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so any subset can be supplied. The count and cost fields are
 * typed String even though they are written and read with the int64 helpers.
 */
data class AccountModelCostRule(
  val modelName: String? = null,
  val modelIcon: String? = null,
  val inputCozeTokenCostPerK: String? = null,
  val ouputCozeTokenCostPerK: String? = null,
  val inputTokenUse: String? = null,
  val inputTokenCost: String? = null,
  val inputTokenAmount: String? = null,
  val outputTokenUse: String? = null,
  val outputTokenCost: String? = null,
  val outputTokenAmount: String? = null,
  val inputTokenPrice: MarketplaceCommonPrice? = null,
  val outputTokenPrice: MarketplaceCommonPrice? = null
) : BamJsonSerializable {
  /**
   * These key spellings, including ouput_coze_token_cost_per_k, must match the keys in fromJson
   * exactly or the value is lost on the way back.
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
    "output_token_price" to bamValueOrNull(outputTokenPrice)
  )

  companion object {
    // A null object yields null rather than an empty rule. Otherwise each field is read from the
    // key toJson writes, and the nested prices are built inside readObject.
    fun fromJson(json: BamValue.ObjectValue?): AccountModelCostRule? {
      if (json == null) return null
      return AccountModelCostRule(
        modelName = json.fields["model_name"].readString(),
        modelIcon = json.fields["model_icon"].readString(),
        inputCozeTokenCostPerK = json.fields["input_coze_token_cost_per_k"].readInt64(),
        ouputCozeTokenCostPerK = json.fields["ouput_coze_token_cost_per_k"].readInt64(),
        inputTokenUse = json.fields["input_token_use"].readInt64(),
        inputTokenCost = json.fields["input_token_cost"].readInt64(),
        inputTokenAmount = json.fields["input_token_amount"].readInt64(),
        outputTokenUse = json.fields["output_token_use"].readInt64(),
        outputTokenCost = json.fields["output_token_cost"].readInt64(),
        outputTokenAmount = json.fields["output_token_amount"].readInt64(),
        inputTokenPrice = json.fields["input_token_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
        outputTokenPrice = json.fields["output_token_price"].readObject { MarketplaceCommonPrice.fromJson(it) }
      )
    }
  }
}
