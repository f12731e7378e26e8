/*
 * Holds one page of folder results and converts it to and from a BamValue object. toJson writes
 * items, total_count and has_more under snake_case keys, and fromJson reads those keys back.
 * OpenApiOpenGetSpaceFolderResponse.fromJson calls this class to parse its data field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiOpenGetSpaceFolderData(
    val items: List<OpenApiFolderSimpleInfo>? = null,
    val totalCount: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "total_count" to bamInt64NumberOrNull(totalCount),
        "has_more" to bamValueOrNull(hasMore)
    )

    companion object {
    fun fromJson(json: ObjectValue?): OpenApiOpenGetSpaceFolderData? {
        if (json == null) {
            return null
        }
        return OpenApiOpenGetSpaceFolderData(
            readList(json.fields["items"]) {
                    // Each list element is read as an object and handed to
                    // OpenApiFolderSimpleInfo.fromJson, so the list is rebuilt one item at a time.
                    value -> readObject(value) { item -> OpenApiFolderSimpleInfo.fromJson(item) }
                },
            readInt64(json.fields["total_count"]),
            readBoolean(json.fields["has_more"])
        )
    }
    }
}
