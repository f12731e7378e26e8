/*
 * Holds a device summary reply and converts it to and from a BamValue object tree. The reply
 * carries a numeric code, a text message under the key "msg" and an optional nested
 * BillGetDeviceSummaryData. toJson and fromJson use the same keys, so a key renamed in one must be
 * renamed in the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetDeviceSummaryResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BillGetDeviceSummaryData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null only when the whole object is absent. The read helpers handle each field on
        // their own, and the nested data goes through readObject, which hands the inner object to
        // BillGetDeviceSummaryData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryResponse? {
            if (json == null) return null
            return BillPublicGetDeviceSummaryResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { BillGetDeviceSummaryData.fromJson(it) }
            )
        }
    }
}
