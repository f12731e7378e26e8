/*
 * Models a response envelope made of a numeric code, a message and a nested benefit-detail
 * payload, and converts it to and from a BamValue object tree. toJson and fromJson use the same
 * three keys, so they must be changed together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetDeviceBenefitDetailResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BillGetDeviceBenefitDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data)
        )

    companion object {
        // Returns null only when the object itself is null. A missing key looks up as null and is
        // passed to its reader, and the nested payload is decoded through readObject using
        // BillGetDeviceBenefitDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceBenefitDetailResponse? =
            json?.let {
                BillPublicGetDeviceBenefitDetailResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> BillGetDeviceBenefitDetailData.fromJson(value) }
                )
            }
    }
}
