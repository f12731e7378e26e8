/*
 * Models the reply to a device summary detail call as an optional numeric code, a message and a
 * nested data object. toJson writes them under the keys code, msg and data. fromJson rebuilds them
 * and passes the data object to BillGetDeviceSummaryDetailData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicGetDeviceSummaryDetailResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: BillGetDeviceSummaryDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null input gives a null response, so callers must check both the result and each of
        // its fields.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryDetailResponse? {
            if (json == null) return null
            return BillPublicGetDeviceSummaryDetailResponse(
            code = kotlin.run { readDouble(json.fields["code"]) },
            msg = kotlin.run { readString(json.fields["msg"]) },
            data = kotlin.run { readObject(json.fields["data"]) { BillGetDeviceSummaryDetailData.fromJson(it) } },
            )
        }
    }
}
