/*
 * Maps a top-up query result between its Kotlin form and a BamValue object keyed by snake_case
 * names. toJson writes all eight properties under fixed keys, and the companion fromJson reads the
 * same keys back. A key renamed in one must be renamed in the other, or that value is lost on a
 * round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * the fields.
 */
data class DoudianPublicTopUpQueryResponse(
    val tradeOrderNo: String? = null,
    val topupBiz: String? = null,
    val sellerOrderNo: String? = null,
    val sellerOrderStatus: String? = null,
    val errCode: String? = null,
    val errDesc: String? = null,
    val code: Double? = null,
    val message: String? = null,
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
        // A null input yields null rather than an empty instance. code is read with readDouble,
        // and every other key goes through readString.
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpQueryResponse? {
            if (json == null) return null
            return DoudianPublicTopUpQueryResponse(
                tradeOrderNo = readString(json.fields["trade_order_no"]),
                topupBiz = readString(json.fields["topup_biz"]),
                sellerOrderNo = readString(json.fields["seller_order_no"]),
                sellerOrderStatus = readString(json.fields["seller_order_status"]),
                errCode = readString(json.fields["err_code"]),
                errDesc = readString(json.fields["err_desc"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
