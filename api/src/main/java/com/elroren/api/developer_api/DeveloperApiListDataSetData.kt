/*
 * Holds a list of data set items and a total stored as a Double, converted to and from a BamValue
 * object under the keys data_set_infos and total. fromJson reads the list element by element and
 * hands each object to DeveloperApiDataSetItem.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiListDataSetData(
    public val dataSetInfos: List<DeveloperApiDataSetItem>? = null,

    public val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data_set_infos" to bamValueOrNull(dataSetInfos),
        "total" to bamValueOrNull(total)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListDataSetData? {
            if (json == null) {
                return null
            }
            return DeveloperApiListDataSetData(
                readList(json.fields["data_set_infos"]) { item ->
                    readObject(item) { obj -> DeveloperApiDataSetItem.fromJson(obj) }
                },
                readDouble(json.fields["total"])
            )
        }
    }
}
