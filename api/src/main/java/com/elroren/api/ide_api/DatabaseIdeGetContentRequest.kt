/*
 * Query for listing content in one database, with a paging cursor, a limit and filters on
 * favorite, name, type and visibility, plus a sort field and direction. toJson writes each
 * property under its snake_case key and fromJson reads the same keys back, so a rename must change
 * both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseIdeGetContentRequest(
    val databaseId: String? = null,
    val cursor: String? = null,
    val favorite: Boolean? = null,
    val limit: Double? = null,
    val name: String? = null,
    val sortBy: DatabaseIdeSortBy? = null,
    val sortOrder: DatabaseIdeSortOrder? = null,
    val type: DatabaseIdeContentType? = null,
    val visibility: DatabaseIdeVisibility? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to bamInt64NumberOrNull(databaseId),
        "cursor" to bamValueOrNull(cursor),
        "favorite" to bamValueOrNull(favorite),
        "limit" to bamValueOrNull(limit),
        "name" to bamValueOrNull(name),
        "sort_by" to bamValueOrNull(sortBy),
        "sort_order" to bamValueOrNull(sortOrder),
        "type" to bamValueOrNull(type),
        "visibility" to bamValueOrNull(visibility),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentRequest? = json?.let {
            DatabaseIdeGetContentRequest(
                databaseId = readInt64(it.fields["database_id"]),
                cursor = readString(it.fields["cursor"]),
                favorite = readBoolean(it.fields["favorite"]),
                limit = readDouble(it.fields["limit"]),
                name = readString(it.fields["name"]),
                sortBy = DatabaseIdeSortBy.fromJson(it.fields["sort_by"]),
                sortOrder = DatabaseIdeSortOrder.fromJson(it.fields["sort_order"]),
                type = DatabaseIdeContentType.fromJson(it.fields["type"]),
                visibility = DatabaseIdeVisibility.fromJson(it.fields["visibility"]),
            )
        }
    }
}
