/*
 * Wraps a device summary reply as a numeric code, a msg text and a nested data object, and
 * converts it to and from the shared BamValue object form. toJson and fromJson use the same three
 * keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.trade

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
    val data: BillGetDeviceSummaryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null rather than an empty response. The nested data is built only
        // through readObject, which hands the raw value to BillGetDeviceSummaryData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryResponse? {
            if (json == null) return null
            return BillPublicGetDeviceSummaryResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> BillGetDeviceSummaryData.fromJson(value) },
            )
        }
    }
}
