/*
 * Converts a top-up cancel response between its Kotlin fields and a BamValue object keyed by
 * snake_case names. toJson writes each of the eight fields under its wire key, and fromJson reads
 * those same keys back. The two key lists must stay identical for a round trip to keep every
 * field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** Response for a Doudian public top-up cancel. */
public data class DoudianPublicTopUpCancelResponse(
    public val tradeOrderNo: String? = null,
    public val topupBiz: String? = null,
    public val sellerOrderNo: String? = null,
    public val sellerOrderStatus: String? = null,
    public val errCode: String? = null,
    public val errDesc: String? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * Each field is wrapped by bamValueOrNull under its wire key; code is the only numeric field
     * and goes in as a Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trade_order_no" to bamValueOrNull(tradeOrderNo),
        "topup_biz" to bamValueOrNull(topupBiz),
        "seller_order_no" to bamValueOrNull(sellerOrderNo),
        "seller_order_status" to bamValueOrNull(sellerOrderStatus),
        "err_code" to bamValueOrNull(errCode),
        "err_desc" to bamValueOrNull(errDesc),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        // A null input yields null rather than an empty response, because the whole construction
        // sits inside json?.let.
        public fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpCancelResponse? = json?.let {
            // Each field is looked up by the key toJson writes for it; code is read with
            // readDouble to match its Double type, and the rest use readString.
            DoudianPublicTopUpCancelResponse(
                tradeOrderNo = readString(it.fields["trade_order_no"]),
                topupBiz = readString(it.fields["topup_biz"]),
                sellerOrderNo = readString(it.fields["seller_order_no"]),
                sellerOrderStatus = readString(it.fields["seller_order_status"]),
                errCode = readString(it.fields["err_code"]),
                errDesc = readString(it.fields["err_desc"]),
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
