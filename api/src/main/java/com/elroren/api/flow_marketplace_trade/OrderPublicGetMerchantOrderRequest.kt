/*
 * Holds the optional filters for a merchant-order query: paging, an enterprise id, an account
 * type, a split status and a window of payment-success timestamps. toJson writes snake_case keys,
 * and fromJson reads those same keys back into the camelCase properties. The two enum-typed fields
 * are handed to their own fromJson methods. Count and both timestamps are sent as int64 numbers
 * but stay Strings in Kotlin.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderPublicGetMerchantOrderRequest(
  val index: String? = null,
  val count: String? = null,
  val enterpriseId: String? = null,
  val cozeAccountType: MarketplaceCommonCozeAccountType? = null,
  val splitStatus: CommonOrderSplitStatus? = null,
  val paySuccBeforeTimestamp: String? = null,
  val paySuccAfterTimestamp: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "index" to bamValueOrNull(index),
      "count" to bamInt64NumberOrNull(count),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "coze_account_type" to bamValueOrNull(cozeAccountType),
      "split_status" to bamValueOrNull(splitStatus),
      "pay_succ_before_timestamp" to bamInt64NumberOrNull(paySuccBeforeTimestamp),
      "pay_succ_after_timestamp" to bamInt64NumberOrNull(paySuccAfterTimestamp)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetMerchantOrderRequest? {
      if (json == null) return null
      return OrderPublicGetMerchantOrderRequest(
        index = readString(json.fields["index"]),
        count = readInt64(json.fields["count"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
        cozeAccountType = MarketplaceCommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
        splitStatus = CommonOrderSplitStatus.fromJson(json.fields["split_status"]),
        paySuccBeforeTimestamp = readInt64(json.fields["pay_succ_before_timestamp"]),
        paySuccAfterTimestamp = readInt64(json.fields["pay_succ_after_timestamp"])
      )
    }
  }
}
