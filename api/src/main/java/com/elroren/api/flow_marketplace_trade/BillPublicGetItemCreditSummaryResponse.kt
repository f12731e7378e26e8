/*
 * Wraps a reply that holds a numeric code, a message and a nested credit summary payload. toJson
 * writes the code, message and data keys, and the companion fromJson reads the same keys back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 响应
 */
data class BillPublicGetItemCreditSummaryResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillGetItemCreditSummaryData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: ObjectValue?): BillPublicGetItemCreditSummaryResponse? {
            if (json == null) return null
            // A missing key gives a null map lookup, which is handed to the reader as it is. The
            // data field is parsed by readObject using BillGetItemCreditSummaryData.fromJson.
            return BillPublicGetItemCreditSummaryResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { BillGetItemCreditSummaryData.fromJson(it) },
            )
        }
    }
}
