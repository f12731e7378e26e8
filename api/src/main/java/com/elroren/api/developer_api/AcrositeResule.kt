/*
 * Holds one page of documents, with the total, the limit and skip used, and the documents
 * themselves, mapped to and from a BamValue object. fromJson reads the numbers with readDouble and
 * builds the list item by item.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AcrositeResule(
    val total: Double? = null,
    val limit: Double? = null,
    val skip: Double? = null,
    val list: List<AcrositeDoc>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "total" to total.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
            "skip" to skip.bamValueOrNull(),
            "list" to list.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeResule? {
            if (json == null) return null
            return AcrositeResule(
                total = readDouble(json.fields["total"]),
                limit = readDouble(json.fields["limit"]),
                skip = readDouble(json.fields["skip"]),
                list = readList(json.fields["list"]) {
                    // Each element goes through readObject so AcrositeDoc.fromJson receives an
                    // object value. What a non-object element becomes is left to readObject and
                    // readList.
                    readObject(it) { item -> AcrositeDoc.fromJson(item) }
                },
            )
        }
    }
}
