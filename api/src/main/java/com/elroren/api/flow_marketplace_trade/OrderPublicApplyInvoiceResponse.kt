/*
 * Models the reply to an invoice application: a numeric code, a message and an optional
 * OrderApplyInvoiceData payload. It converts to and from the BamValue object form under matching
 * keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The code is held as a Double because fromJson reads it with readDouble.
 */
data class OrderPublicApplyInvoiceResponse(
    /**
     * 错误码
     */
    val code: Double? = null,
    /**
     * 错误信息
     */
    val message: String? = null,
    /**
     * data内容
     */
    val data: OrderApplyInvoiceData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicApplyInvoiceResponse? {
            // A null input gives null. The data key is read as an object and passed to
            // OrderApplyInvoiceData.fromJson.
            if (json == null) return null
            return OrderPublicApplyInvoiceResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { OrderApplyInvoiceData.fromJson(it) },
            )
        }
    }
    
    /**
     * Writes code, message and data under the same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }
}
