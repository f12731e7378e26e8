/*
 * Holds one page of the custom model list: fromJson reads row_list element by element into rows
 * and total as a Double, and toJson writes both back under the same snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelGetCustomModelListData(
    val rowList: List<ModelGetCustomModelListDataRow>? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "row_list" to bamValueOrNull(rowList),
        "total" to bamValueOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelListData? =
            json?.let {
                ModelGetCustomModelListData(
                    rowList = readList(it.fields["row_list"]) {
                        readObject(it) { ModelGetCustomModelListDataRow.fromJson(it) }
                    },
                    total = readDouble(it.fields["total"])
                )
            }
    }
}
