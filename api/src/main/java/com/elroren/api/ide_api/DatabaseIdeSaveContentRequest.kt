/*
 * Converts a save request for one content item to and from a BamValue object, mapping camelCase
 * properties to snake_case keys such as database_id and content_json. The enum fields type and
 * visibility take their wire forms from their own enum classes, while the other fields go through
 * the shared read and bam helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.readBoolean

data class DatabaseIdeSaveContentRequest(
    val databaseId: String? = null,
    val id: String? = null,
    val name: String? = null,
    val type: DatabaseIdeContentType? = null,
    val visibility: DatabaseIdeVisibility? = null,
    val description: String? = null,
    val favorite: Boolean? = null,
    val folderId: String? = null,
    val ownerId: String? = null,
    val contentJson: String? = null,
) : BamJsonSerializable {
    /**
     * databaseId and ownerId are Strings in Kotlin but go out through bamInt64NumberOrNull and
     * come back through readInt64, whereas id and folderId stay plain strings on both sides.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database_id" to bamInt64NumberOrNull(databaseId),
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "type" to bamValueOrNull(type),
            "visibility" to bamValueOrNull(visibility),
            "description" to bamValueOrNull(description),
            "favorite" to bamValueOrNull(favorite),
            "folder_id" to bamValueOrNull(folderId),
            "owner_id" to bamInt64NumberOrNull(ownerId),
            "content_json" to bamValueOrNull(contentJson),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeSaveContentRequest? {
            // A null object gives a null request rather than one with every field null.
            if (json == null) return null
            return DatabaseIdeSaveContentRequest(
                databaseId = readInt64(json.fields["database_id"]),
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                type = DatabaseIdeContentType.fromJson(json.fields["type"]),
                visibility = DatabaseIdeVisibility.fromJson(json.fields["visibility"]),
                description = readString(json.fields["description"]),
                favorite = readBoolean(json.fields["favorite"]),
                folderId = readString(json.fields["folder_id"]),
                ownerId = readInt64(json.fields["owner_id"]),
                contentJson = readString(json.fields["content_json"]),
            )
        }
    }
}
