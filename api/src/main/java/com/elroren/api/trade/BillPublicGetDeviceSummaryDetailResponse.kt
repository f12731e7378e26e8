/*
 * Models the device-summary-detail response envelope of code, message and nested data, using the
 * same three keys both ways. It matches the benefit-detail response except for the payload type.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetDeviceSummaryDetailResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BillGetDeviceSummaryDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data)
        )

    companion object {
        // Returns null only when the object is null. The nested payload is decoded through
        // readObject with BillGetDeviceSummaryDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryDetailResponse? =
            json?.let {
                BillPublicGetDeviceSummaryDetailResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> BillGetDeviceSummaryDetailData.fromJson(value) }
                )
            }
    }
}
