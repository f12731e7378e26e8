/*
 * Holds one content item of the database IDE and converts it to and from a BamValue object. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back, so one can
 * rebuild what the other wrote. The enum fields and the user summary fields are handed to their
 * own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

// A content item.
data class DatabaseIdeContentItemView(
    // Content ID.
    val id: String? = null,

    // Content name.
    val name: String? = null,

    // When the content was created.
    val insertedAt: String? = null,

    // When the content was last updated.
    val updatedAt: String? = null,

    // Creator ID.
    val ownerId: String? = null,

    // Database ID associated with the content.
    val databaseId: String? = null,

    // ID of the user who most recently updated the content.
    val lastUpdatedBy: String? = null,

    // Folder this content belongs to.
    val folderId: String? = null,

    // Whether the content is favorited.
    val favorite: Boolean? = null,

    // Content type.
    val type: DatabaseIdeContentType? = null,

    // Content visibility.
    val visibility: DatabaseIdeVisibility? = null,

    // Content description.
    val description: String? = null,

    // Content definition as JSON text.
    val contentJson: String? = null,

    // Creator user identity details.
    val owner: DatabaseIdeUserSummary? = null,

    // Basic information about the most recent updater.
    val updatedBy: DatabaseIdeUserSummary? = null,
) : BamJsonSerializable {
    /**
     * Owner and last updater IDs are kept as strings here but are written through the int64
     * helper. Other IDs, such as database_id and folder_id, are written as plain values.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "inserted_at" to insertedAt.bamValueOrNull(),
            "updated_at" to updatedAt.bamValueOrNull(),
            "owner_id" to ownerId.bamInt64NumberOrNull(),
            "database_id" to databaseId.bamValueOrNull(),
            "last_updated_by" to lastUpdatedBy.bamInt64NumberOrNull(),
            "folder_id" to folderId.bamValueOrNull(),
            "favorite" to favorite.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "visibility" to visibility.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "content_json" to contentJson.bamValueOrNull(),
            "owner" to owner.bamValueOrNull(),
            "updated_by" to updatedBy.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeContentItemView? {
            // A null object gives a null view, not an empty one, so callers must handle null.
            if (json == null) return null
            // Each field is looked up in json.fields by the same key toJson uses, and ownerId and
            // lastUpdatedBy match toJson by reading through readInt64. type and visibility go to
            // the enums' fromJson, which returns null when no constant matches the wire value.
            // owner and updatedBy are parsed by readObject with DatabaseIdeUserSummary.fromJson.
            return DatabaseIdeContentItemView(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                insertedAt = readString(json.fields["inserted_at"]),
                updatedAt = readString(json.fields["updated_at"]),
                ownerId = readInt64(json.fields["owner_id"]),
                databaseId = readString(json.fields["database_id"]),
                lastUpdatedBy = readInt64(json.fields["last_updated_by"]),
                folderId = readString(json.fields["folder_id"]),
                favorite = readBoolean(json.fields["favorite"]),
                type = DatabaseIdeContentType.fromJson(json.fields["type"]),
                visibility = DatabaseIdeVisibility.fromJson(json.fields["visibility"]),
                description = readString(json.fields["description"]),
                contentJson = readString(json.fields["content_json"]),
                owner = readObject(json.fields["owner"]) { value -> DatabaseIdeUserSummary.fromJson(value) },
                updatedBy = readObject(json.fields["updated_by"]) { value -> DatabaseIdeUserSummary.fromJson(value) },
            )
        }
    }
}
