/*
 * Carries the request for the bots tied to one dataset, along with paging values. Both toJson and
 * fromJson map the fields to the snake_case keys "dataset_id", "page_size" and "page_no", so a
 * renamed key must be changed in both places for round trips to stay consistent.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DatasetGetBotListByDatasetReq(
    val datasetId: String? = null,
    val pageSize: Double? = null,
    val pageNo: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "dataset_id" to bamValueOrNull(datasetId),
            "page_size" to bamValueOrNull(pageSize),
            "page_no" to bamValueOrNull(pageNo),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatasetGetBotListByDatasetReq? {
            if (json == null) return null
            return DatasetGetBotListByDatasetReq(
                datasetId = readString(json.fields["dataset_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageNo = readDouble(json.fields["page_no"]),
            )
        }
    }
}
