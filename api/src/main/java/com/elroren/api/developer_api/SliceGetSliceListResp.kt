/*
 * Holds the response to a slice-list request, a numeric code, a message and a nested
 * SliceGetSliceListData, and converts it to and from the BAM object model. toJson writes the three
 * fields under the same keys that fromJson reads.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SliceGetSliceListResp(
    val code: kotlin.Double? = null,
    val msg: kotlin.String? = null,
    val data: SliceGetSliceListData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null object yields null rather than an empty response. Otherwise each key is read on
        // its own, and the nested data is built by SliceGetSliceListData.fromJson.
        public fun fromJson(json: ObjectValue?): SliceGetSliceListResp? {
            if (json == null) {
                return null
            }
            return SliceGetSliceListResp(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"], SliceGetSliceListData::fromJson)
            )
        }
    }
}
