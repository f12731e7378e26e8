/*
 * Models the reply to the space usage summary listing: an optional numeric code, a message and a
 * nested data object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicAdminListCozeSpaceUsageSummaryResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillAdminListCozeSpaceUsageSummaryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicAdminListCozeSpaceUsageSummaryResponse? {
            // A null object yields null. Otherwise data is decoded through readObject with
            // BillAdminListCozeSpaceUsageSummaryData.fromJson, while toJson hands the data object
            // to bamValueOrNull as it is.
            if (json == null) return null
            return BillPublicAdminListCozeSpaceUsageSummaryResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { BillAdminListCozeSpaceUsageSummaryData.fromJson(it) },
            )
        }
    }
}
