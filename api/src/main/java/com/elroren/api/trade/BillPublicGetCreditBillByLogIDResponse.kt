/*
 * Models the reply to a billing-detail lookup by log id as an optional numeric code, a message and
 * a nested BillLogBillData payload. toJson writes these under the keys code, message and data, and
 * fromJson reads the same keys back. It hands the data object to BillLogBillData.fromJson through
 * readObject, so the nested shape is decoded by that class.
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
 * BillPublicGetCreditBillByLogIDResponse represents the response from querying billing details
 */
data class BillPublicGetCreditBillByLogIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillLogBillData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBillByLogIDResponse? {
            // A null input returns null, so callers must handle an absent response separately from
            // one whose fields are null.
            if (json == null) return null
            val fields = json.fields
            return BillPublicGetCreditBillByLogIDResponse(
                code = readDouble(fields["code"]),
                message = readString(fields["message"]),
                data = readObject(fields["data"]) { obj -> BillLogBillData.fromJson(obj) }
            )
        }
    }
}
