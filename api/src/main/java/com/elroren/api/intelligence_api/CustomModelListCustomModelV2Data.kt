/*
 * Holds the model-list result: rows of DomainCustomModelCustomModelListItem and a total. fromJson
 * reads rows with readList and decodes each element through readObject and the item type's
 * fromJson, while toJson passes the list directly to bamValueOrNull.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 模型列表 ResponseData
 */
data class CustomModelListCustomModelV2Data(
    val rows: List<DomainCustomModelCustomModelListItem>? = null,

    val total: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "rows" to bamValueOrNull(rows),
            "total" to bamValueOrNull(total)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListCustomModelV2Data? {
            if (json == null) return null
            // total is read as a Double, so a count such as 42 is held in Kotlin as 42.0.
            return CustomModelListCustomModelV2Data(
            rows = readList(json.fields["rows"]) { readObject(it) { DomainCustomModelCustomModelListItem.fromJson(it) } },
            total = readDouble(json.fields["total"]))
        }
    }
}
