/*
 * Converts one database IDE content item between Kotlin properties and a BamValue object, in both
 * directions. toJson writes each property under its snake_case wire key. The companion's fromJson
 * reads the same keys back, handing enum fields to DatabaseIdeContentType and
 * DatabaseIdeVisibility and nested user objects to DatabaseIdeUserSummary. Every property is
 * nullable and defaults to null, so a partial item can be built or parsed.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseIdeContentItemView(
    val id: String? = null,
    val name: String? = null,
    val insertedAt: String? = null,
    val updatedAt: String? = null,
    val ownerId: String? = null,
    val databaseId: String? = null,
    val lastUpdatedBy: String? = null,
    val folderId: String? = null,
    val favorite: Boolean? = null,
    val type: DatabaseIdeContentType? = null,
    val visibility: DatabaseIdeVisibility? = null,
    val description: String? = null,
    val contentJson: String? = null,
    val owner: DatabaseIdeUserSummary? = null,
    val updatedBy: DatabaseIdeUserSummary? = null,
) : BamJsonSerializable {
    /**
     * owner_id and last_updated_by are written through bamInt64NumberOrNull and read back with
     * readInt64, while the other ids use the plain helpers. The key strings here must match those
     * in fromJson, or a round trip loses the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "inserted_at" to bamValueOrNull(insertedAt),
        "updated_at" to bamValueOrNull(updatedAt),
        "owner_id" to bamInt64NumberOrNull(ownerId),
        "database_id" to bamValueOrNull(databaseId),
        "last_updated_by" to bamInt64NumberOrNull(lastUpdatedBy),
        "folder_id" to bamValueOrNull(folderId),
        "favorite" to bamValueOrNull(favorite),
        "type" to bamValueOrNull(type),
        "visibility" to bamValueOrNull(visibility),
        "description" to bamValueOrNull(description),
        "content_json" to bamValueOrNull(contentJson),
        "owner" to bamValueOrNull(owner),
        "updated_by" to bamValueOrNull(updatedBy),
    )
    companion object {
        // A null input object gives null, not an empty view, and a key missing from fields passes
        // null to its reader. Inside the readObject lambdas, it is the nested value passed in by
        // readObject, not the outer object.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeContentItemView? = json?.let {
            DatabaseIdeContentItemView(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                insertedAt = readString(it.fields["inserted_at"]),
                updatedAt = readString(it.fields["updated_at"]),
                ownerId = readInt64(it.fields["owner_id"]),
                databaseId = readString(it.fields["database_id"]),
                lastUpdatedBy = readInt64(it.fields["last_updated_by"]),
                folderId = readString(it.fields["folder_id"]),
                favorite = readBoolean(it.fields["favorite"]),
                type = DatabaseIdeContentType.fromJson(it.fields["type"]),
                visibility = DatabaseIdeVisibility.fromJson(it.fields["visibility"]),
                description = readString(it.fields["description"]),
                contentJson = readString(it.fields["content_json"]),
                owner = readObject(it.fields["owner"]) { DatabaseIdeUserSummary.fromJson(it) },
                updatedBy = readObject(it.fields["updated_by"]) { DatabaseIdeUserSummary.fromJson(it) },
            )
        }
    }
}
