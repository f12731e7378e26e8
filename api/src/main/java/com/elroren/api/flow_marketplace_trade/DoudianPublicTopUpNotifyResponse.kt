/*
 * Holds a top-up notification result as ten optional fields and converts it to and from the
 * project's BamValue object form. toJson writes each property under a snake_case key, and fromJson
 * reads those same keys back, so both must change together when a field is added or renamed.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every field defaults to null, so a response can be built with only the fields it carries.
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
    val message: String? = null
) : BamJsonSerializable {
    /**
     * These keys are the wire names, and code is the only numeric field.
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
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpNotifyResponse? {
            // A null object gives a null response, not an instance with every field null.
            if (json == null) return null
            // Each key here must match its key in toJson, and code is read with readDouble to fit
            // its Double type.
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
                message = readString(json.fields["message"])
            )
        }
    }
}
