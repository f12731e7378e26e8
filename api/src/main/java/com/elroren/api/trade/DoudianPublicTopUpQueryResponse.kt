/*
 * Maps a top-up query result between the BamValue object form and a Kotlin data class holding
 * eight nullable fields. toJson writes each field under a snake_case key, and fromJson reads the
 * same eight keys back. Adding or renaming a field means editing the constructor, both key lists
 * and the imports together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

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
    /**
     * Every key is written, with each property passed through bamValueOrNull; code is the only
     * numeric field and the rest are strings.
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

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpQueryResponse? {
            // A null object yields a null response rather than one whose fields are all null.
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
