/*
 * Holds the filters, sort options and paging cursor for listing a database's content, and converts
 * them to and from a Bam JSON object whose keys are the snake_case forms of the property names.
 * Every field defaults to null, so a caller sets only the criteria it needs.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DatabaseIdeGetContentRequest(
    val databaseId: String? = null,
    val cursor: String? = null,
    val favorite: Boolean? = null,
    val limit: Double? = null,
    val name: String? = null,
    val sortBy: DatabaseIdeSortBy? = null,
    val sortOrder: DatabaseIdeSortOrder? = null,
    val type: DatabaseIdeContentType? = null,
    val visibility: DatabaseIdeVisibility? = null
) : BamJsonSerializable {
    /**
     * Each property maps to one key. Only databaseId is written as an int64 number though it is
     * held as a String, and limit is carried as a double.
     */
    override fun toJson() = bamObject(
        "database_id" to bamInt64NumberOrNull(databaseId),
        "cursor" to bamValueOrNull(cursor),
        "favorite" to bamValueOrNull(favorite),
        "limit" to bamValueOrNull(limit),
        "name" to bamValueOrNull(name),
        "sort_by" to bamValueOrNull(sortBy),
        "sort_order" to bamValueOrNull(sortOrder),
        "type" to bamValueOrNull(type),
        "visibility" to bamValueOrNull(visibility)
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentRequest? {
            if (json == null) return null
            // Plain scalars use the read helpers, while the four enum-typed fields are decoded by
            // each enum's own fromJson from the raw field value.
            return DatabaseIdeGetContentRequest(
                databaseId = json.fields["database_id"].readInt64(),
                cursor = json.fields["cursor"].readString(),
                favorite = json.fields["favorite"].readBoolean(),
                limit = json.fields["limit"].readDouble(),
                name = json.fields["name"].readString(),
                sortBy = DatabaseIdeSortBy.fromJson(json.fields["sort_by"]),
                sortOrder = DatabaseIdeSortOrder.fromJson(json.fields["sort_order"]),
                type = DatabaseIdeContentType.fromJson(json.fields["type"]),
                visibility = DatabaseIdeVisibility.fromJson(json.fields["visibility"])
            )
        }
    }
}
