/*
 * Holds the reply to a batch credit bill lookup as code, message and data, and converts it to and
 * from a BamValue object. toJson writes the three fields under the keys code, message and data,
 * and fromJson reads the same keys back.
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
 * The bills asked for by log id and by record root id, each keyed by the id it was asked for.
 */
data class BillPublicBatchGetCreditBillByLogIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillLogBillDataMaps? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // The nested data object is decoded by BillLogBillDataMaps.fromJson through readObject, so
        // its shape is decided there and not here.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicBatchGetCreditBillByLogIDResponse? {
            // A missing object gives null rather than an empty response, and the adapter replaces
            // that null with a default-constructed response.
            if (json == null) return null
            return BillPublicBatchGetCreditBillByLogIDResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillLogBillDataMaps.fromJson(it) },
            )
        }
    }
}
