/*
 * Converts a merchant-order query between Kotlin and a BamValue object, storing each camelCase
 * property under a snake_case key. count and both pay-success timestamps are held as strings, but
 * toJson writes them through bamInt64NumberOrNull and fromJson reads them with readInt64. The two
 * enum fields are decoded by their own fromJson and written via bamValueOrNull.
 */
package com.elroren.api.trade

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
    val paySuccAfterTimestamp: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads, so that toJson followed by fromJson
     * restores every property. For example, enterpriseId goes out and comes back as enterprise_id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "index" to bamValueOrNull(index),
        "count" to bamInt64NumberOrNull(count),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "split_status" to bamValueOrNull(splitStatus),
        "pay_succ_before_timestamp" to bamInt64NumberOrNull(paySuccBeforeTimestamp),
        "pay_succ_after_timestamp" to bamInt64NumberOrNull(paySuccAfterTimestamp)
    )
    companion object {
        // Null input gives null. The enum fields receive the raw field value, so decoding them is
        // left to each enum's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetMerchantOrderRequest? {
            if (json == null) {
                return null
            }

            return OrderPublicGetMerchantOrderRequest(
                index = json.fields["index"].readString(),
                count = json.fields["count"].readInt64(),
                enterpriseId = json.fields["enterprise_id"].readString(),
                cozeAccountType = MarketplaceCommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                splitStatus = CommonOrderSplitStatus.fromJson(json.fields["split_status"]),
                paySuccBeforeTimestamp = json.fields["pay_succ_before_timestamp"].readInt64(),
                paySuccAfterTimestamp = json.fields["pay_succ_after_timestamp"].readInt64()
            )
        }
    }
}
