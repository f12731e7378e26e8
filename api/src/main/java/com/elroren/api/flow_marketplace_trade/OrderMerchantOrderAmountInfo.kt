/*
 * Holds the amount details of a merchant order and converts them to and from the BAM JSON object
 * model, using matching snake_case keys in toJson and fromJson. Both amounts are int64 numbers
 * kept as Strings, so each direction passes them through the int64 helpers, while currency stays a
 * plain string.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 订单金额信息
 */
public data class OrderMerchantOrderAmountInfo(
    /**
     * 总金额
     * int64 数字类型
     */
    public val totalAmount: String? = null,
    /**
     * 币种
     */
    public val currency: String? = null,
    /**
     * 分账金额
     * int64 数字类型
     */
    public val splitAmount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_amount" to bamInt64NumberOrNull(totalAmount),
        "currency" to bamValueOrNull(currency),
        "split_amount" to bamInt64NumberOrNull(splitAmount),
    )

    public companion object {
        // A null object gives a null result. Otherwise each key is read on its own, so one absent
        // key does not stop the other fields from being read.
        public fun fromJson(json: BamValue.ObjectValue?): OrderMerchantOrderAmountInfo? = if (json == null) {
            null
        } else {
            OrderMerchantOrderAmountInfo(
                totalAmount = json.fields["total_amount"].readInt64(),
                currency = json.fields["currency"].readString(),
                splitAmount = json.fields["split_amount"].readInt64(),
            )
        }
    }
}
