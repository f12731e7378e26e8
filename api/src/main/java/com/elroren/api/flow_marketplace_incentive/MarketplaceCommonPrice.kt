/*
 * Maps a price between its Kotlin fields and a BamValue JSON object keyed amount, currency and
 * decimal_num; toJson writes each field and the companion fromJson rebuilds one from such an
 * object, so both key sets must stay in step.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MarketplaceCommonPrice(
        val amount: String? = null,
        val currency: String? = null,
        val decimalNum: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "amount" to bamInt64NumberOrNull(amount),
                "currency" to bamValueOrNull(currency),
                "decimal_num" to bamValueOrNull(decimalNum)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketplaceCommonPrice? {
            return if (json == null) null else MarketplaceCommonPrice(
                amount = readInt64(json.fields["amount"]),
                currency = readString(json.fields["currency"]),
                decimalNum = readDouble(json.fields["decimal_num"])
            )
        }
    }
}
