/*
 * Converts a top-up cancel response between a typed Kotlin value and the library's JSON object
 * tree. toJson writes each property under a snake_case key, and the companion's fromJson reads the
 * same keys back. The two key lists must therefore change together, or a round trip drops fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * All properties are nullable and default to null, so a response with any subset of fields can be
 * built; code is the only Double, and fromJson reads it with readDouble.
 */
data class DoudianPublicTopUpCancelResponse(
    val tradeOrderNo: String? = null,
    val topupBiz: String? = null,
    val sellerOrderNo: String? = null,
    val sellerOrderStatus: String? = null,
    val errCode: String? = null,
    val errDesc: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trade_order_no" to bamValueOrNull(tradeOrderNo),
        "topup_biz" to bamValueOrNull(topupBiz),
        "seller_order_no" to bamValueOrNull(sellerOrderNo),
        "seller_order_status" to bamValueOrNull(sellerOrderStatus),
        "err_code" to bamValueOrNull(errCode),
        "err_desc" to bamValueOrNull(errDesc),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpCancelResponse? {
            // A null object yields null rather than an all-null response, and a key absent from
            // fields reaches its reader as a null lookup.
            if (json == null) return null
            return DoudianPublicTopUpCancelResponse(
                tradeOrderNo = readString(json.fields["trade_order_no"]),
                topupBiz = readString(json.fields["topup_biz"]),
                sellerOrderNo = readString(json.fields["seller_order_no"]),
                sellerOrderStatus = readString(json.fields["seller_order_status"]),
                errCode = readString(json.fields["err_code"]),
                errDesc = readString(json.fields["err_desc"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
