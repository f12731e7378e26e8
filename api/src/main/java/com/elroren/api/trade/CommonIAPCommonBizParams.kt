/*
 * Carries six optional string fields of a purchase's common business parameters and converts them
 * to and from a BamValue object, using the same snake_case keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonIAPCommonBizParams(
    val cjTradeNo: String? = null,
    val totalAmount: String? = null,
    val iapProductId: String? = null,
    val appId: String? = null,
    val merchantId: String? = null,
    val uuid: String? = null,
) : BamJsonSerializable {
    /**
     * Writes each property under its snake_case key via bamValueOrNull; these keys must match the
     * ones fromJson reads, or a round trip loses values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cj_trade_no" to bamValueOrNull(cjTradeNo),
        "total_amount" to bamValueOrNull(totalAmount),
        "iap_product_id" to bamValueOrNull(iapProductId),
        "app_id" to bamValueOrNull(appId),
        "merchant_id" to bamValueOrNull(merchantId),
        "uuid" to bamValueOrNull(uuid),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonIAPCommonBizParams? {
            // A null object gives null rather than an instance with every field null.
            if (json == null) return null
            return CommonIAPCommonBizParams(
                cjTradeNo = readString(json.fields["cj_trade_no"]),
                totalAmount = readString(json.fields["total_amount"]),
                iapProductId = readString(json.fields["iap_product_id"]),
                appId = readString(json.fields["app_id"]),
                merchantId = readString(json.fields["merchant_id"]),
                uuid = readString(json.fields["uuid"]),
            )
        }
    }
}
