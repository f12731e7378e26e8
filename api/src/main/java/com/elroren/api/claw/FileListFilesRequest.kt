/*
 * Holds the query for listing files and converts it to and from a BamValue object whose keys are
 * the snake_case forms of the property names. toJson and fromJson mirror each other key by key, so
 * a new field has to be added to the constructor and to both methods.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileListFilesRequest(
    val tag: FileFileTag? = null,
    val limit: Double? = null,
    val offset: Double? = null,
    val sortBy: String? = null,
    val sortOrder: String? = null,
    val clawId: String? = null,
    val projectId: String? = null,
    val keyword: String? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // projectId and volumeId are Strings in Kotlin but are written with bamInt64NumberOrNull,
        // and fromJson reads them back with readInt64. The other eight properties go through
        // bamValueOrNull.
        return bamObject(
        "tag" to tag.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
        "offset" to offset.bamValueOrNull(),
        "sort_by" to sortBy.bamValueOrNull(),
        "sort_order" to sortOrder.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "project_id" to projectId.bamInt64NumberOrNull(),
        "keyword" to keyword.bamValueOrNull(),
        "volume_id" to volumeId.bamInt64NumberOrNull(),
        "prefix_path" to prefixPath.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListFilesRequest? {
            // A null input gives a null request, not one with every property left at its default.
            if (json == null) return null
            // tag is passed as the raw field to FileFileTag.fromJson rather than through
            // readObject, so that parser alone handles a missing or non-object value.
            return FileListFilesRequest(
            tag = FileFileTag.fromJson(json.fields["tag"]),
            limit = json.fields["limit"].readDouble(),
            offset = json.fields["offset"].readDouble(),
            sortBy = json.fields["sort_by"].readString(),
            sortOrder = json.fields["sort_order"].readString(),
            clawId = json.fields["claw_id"].readString(),
            projectId = json.fields["project_id"].readInt64(),
            keyword = json.fields["keyword"].readString(),
            volumeId = json.fields["volume_id"].readInt64(),
            prefixPath = json.fields["prefix_path"].readString()
            )
        }
    }
}
