/*
 * Models the reply to a device benefit detail call as three optional parts: a numeric code, a
 * message and a nested data object. toJson writes them under the keys code, msg and data. fromJson
 * rebuilds the same shape and hands the data object to BillGetDeviceBenefitDetailData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicGetDeviceBenefitDetailResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: BillGetDeviceBenefitDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null input yields a null response rather than an empty one, so callers must handle
        // both a null result and null fields inside a non-null one.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceBenefitDetailResponse? {
            if (json == null) return null
            return BillPublicGetDeviceBenefitDetailResponse(
            code = kotlin.run { readDouble(json.fields["code"]) },
            msg = kotlin.run { readString(json.fields["msg"]) },
            data = kotlin.run { readObject(json.fields["data"]) { BillGetDeviceBenefitDetailData.fromJson(it) } },
            )
        }
    }
}
