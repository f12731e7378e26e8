/*
 * Holds the reply to a top-up notification as ten optional fields and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key, and the
 * companion fromJson reads those same keys back, so the two key lists must stay in step for a
 * round trip to keep every value. Every field is nullable with a null default, so a partial reply
 * can be built.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 充值通知返回
 */
data class DoudianPublicTopUpNotifyResponse(
    val tradeOrderNo: String? = null,
    val topupBiz: String? = null,
    val sellerOrderNo: String? = null,
    val sellerOrderStatus: String? = null,
    val errCode: String? = null,
    val errDesc: String? = null,
    val urlType: String? = null,
    val url: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Nine properties are strings; code alone is numeric, so it is written from a Double here and
     * must be read back with readDouble rather than readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trade_order_no" to bamValueOrNull(tradeOrderNo),
        "topup_biz" to bamValueOrNull(topupBiz),
        "seller_order_no" to bamValueOrNull(sellerOrderNo),
        "seller_order_status" to bamValueOrNull(sellerOrderStatus),
        "err_code" to bamValueOrNull(errCode),
        "err_desc" to bamValueOrNull(errDesc),
        "url_type" to bamValueOrNull(urlType),
        "url" to bamValueOrNull(url),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpNotifyResponse? {
            // A null input object yields a null response, not one with all fields unset.
            if (json == null) return null
            return DoudianPublicTopUpNotifyResponse(
                tradeOrderNo = readString(json.fields["trade_order_no"]),
                topupBiz = readString(json.fields["topup_biz"]),
                sellerOrderNo = readString(json.fields["seller_order_no"]),
                sellerOrderStatus = readString(json.fields["seller_order_status"]),
                errCode = readString(json.fields["err_code"]),
                errDesc = readString(json.fields["err_desc"]),
                urlType = readString(json.fields["url_type"]),
                url = readString(json.fields["url"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
