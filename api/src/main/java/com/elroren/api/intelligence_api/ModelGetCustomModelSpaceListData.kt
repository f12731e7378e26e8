/*
 * Models the data payload of a custom model space list reply: a row list plus total,
 * next_cursor_id and has_more, converted to and from a BamValue object tree. fromJson reads each
 * snake_case key into a nullable property, and toJson writes the same four keys back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetCustomModelSpaceListData(
    val rowList: List<ModelGetCustomModelSpaceListDataRow>? = null,
    val total: Double? = null,
    val nextCursorId: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when given null; otherwise it always builds an instance, each property
         * taking whatever its read helper yields for that key.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelSpaceListData? {
            if (json == null) return null
            // Each row_list item goes through readObject and then the row's own fromJson, so row
            // parsing rules live in ModelGetCustomModelSpaceListDataRow.
            return ModelGetCustomModelSpaceListData(
                rowList = readList(json.fields["row_list"]) { item ->
                    readObject(item) { ModelGetCustomModelSpaceListDataRow.fromJson(it) }
                },
                total = readDouble(json.fields["total"]),
                nextCursorId = readString(json.fields["next_cursor_id"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "row_list" to bamValueOrNull(rowList),
        "total" to bamValueOrNull(total),
        "next_cursor_id" to bamValueOrNull(nextCursorId),
        "has_more" to bamValueOrNull(hasMore),
    )
}
