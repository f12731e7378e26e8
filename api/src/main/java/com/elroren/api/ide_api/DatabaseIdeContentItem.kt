/*
 * Converts a database IDE content item between a Kotlin data class and a BamValue object tree.
 * toJson writes each property under a snake_case key, and the companion's fromJson reads those
 * same keys back, so the two key lists must be changed together to keep a round trip lossless. The
 * type and visibility fields are parsed by their own types' fromJson methods rather than by a
 * generic reader.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an item can be built with only some fields
 * set.
 */
public data class DatabaseIdeContentItem(
    public val id: String? = null,
    public val name: String? = null,
    public val insertedAt: String? = null,
    public val updatedAt: String? = null,
    public val ownerId: String? = null,
    public val databaseId: String? = null,
    public val lastUpdatedBy: String? = null,
    public val folderId: String? = null,
    public val favorite: Boolean? = null,
    public val type: DatabaseIdeContentType? = null,
    public val visibility: DatabaseIdeVisibility? = null,
    public val description: String? = null,
    public val contentJson: String? = null,
) : BamJsonSerializable {
    /**
     * ownerId and lastUpdatedBy are Strings in Kotlin but are written with bamInt64NumberOrNull
     * instead of bamValueOrNull, which mirrors readInt64 in fromJson; every other field uses the
     * generic helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "inserted_at" to bamValueOrNull(this.insertedAt),
        "updated_at" to bamValueOrNull(this.updatedAt),
        "owner_id" to bamInt64NumberOrNull(this.ownerId),
        "database_id" to bamValueOrNull(this.databaseId),
        "last_updated_by" to bamInt64NumberOrNull(this.lastUpdatedBy),
        "folder_id" to bamValueOrNull(this.folderId),
        "favorite" to bamValueOrNull(this.favorite),
        "type" to bamValueOrNull(this.type),
        "visibility" to bamValueOrNull(this.visibility),
        "description" to bamValueOrNull(this.description),
        "content_json" to bamValueOrNull(this.contentJson),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeContentItem? {
            // A null object gives a null item rather than an empty one; otherwise each field is
            // looked up by key in json.fields, so a missing key hands null to its reader.
            return if (json == null) null else DatabaseIdeContentItem(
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
            )
        }
    }
}
