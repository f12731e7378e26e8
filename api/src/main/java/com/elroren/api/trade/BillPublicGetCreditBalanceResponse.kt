/*
 * Models the reply to a credit balance query as three optional fields: a numeric code, a message
 * and a nested BillCreditBalanceData payload. toJson writes them into a BamValue object under the
 * keys code, message and data, and fromJson reads the same keys back. The nested payload is
 * decoded by passing it to BillCreditBalanceData.fromJson through readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * BillPublicGetCreditBalanceResponse represents the response from querying balance
 */
data class BillPublicGetCreditBalanceResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCreditBalanceData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceResponse? {
            // A missing object yields a null response, not an instance whose fields are all null.
            if (json == null) return null
            val fields = json.fields
            return BillPublicGetCreditBalanceResponse(
                code = readDouble(fields["code"]),
                message = readString(fields["message"]),
                data = readObject(fields["data"]) { obj -> BillCreditBalanceData.fromJson(obj) }
            )
        }
    }
}
