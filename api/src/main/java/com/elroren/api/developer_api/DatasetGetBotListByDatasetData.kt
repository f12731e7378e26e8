/*
 * Models one page of bots linked to a dataset plus a total count, and converts it to and from a
 * BamValue object keyed "data" and "total". fromJson rebuilds each list element through
 * DatasetBotSimpleInfo.fromJson, and toJson writes the same two keys, so a round trip uses
 * matching names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DatasetGetBotListByDatasetData(
    val data: List<DatasetBotSimpleInfo>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "total" to bamValueOrNull(total),
        )

    public companion object {
        // A null object returns null rather than an instance with every field null.
        public fun fromJson(json: BamValue.ObjectValue?): DatasetGetBotListByDatasetData? {
            if (json == null) return null
            return DatasetGetBotListByDatasetData(
                data = readList(json.fields["data"]) { item -> readObject(item) { obj -> DatasetBotSimpleInfo.fromJson(obj) } },
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
