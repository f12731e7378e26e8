/*
 * Converts one page of a slice listing to and from a BamValue object: a list of SliceSliceInfo
 * entries under "data" and a numeric "total".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class SliceGetSliceListData(
    val data: List<SliceSliceInfo>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "total" to bamValueOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceGetSliceListData? {
            if (json == null) return null
            return SliceGetSliceListData(
                readList(json.fields["data"]) { value -> readObject(value) { SliceSliceInfo.fromJson(it) } },
                readDouble(json.fields["total"]),
            )
        }
    }
}
