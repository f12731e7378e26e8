/*
 * Holds a bot summary whose properties are all nullable and default to null. fromJson reads each
 * snake_case key into its property, and toJson writes the same keys back. Both methods must list
 * the same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OpenApiBotSimpleInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val isPublished: Boolean? = null,
    val updatedAt: String? = null,
    val publishedAt: String? = null,
    val ownerUserId: String? = null,
    val folderId: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match the ones fromJson reads. If one differs, that field is lost when
     * the object goes out to JSON and is read back.
     */
    override fun toJson() = bamObject(
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "icon_url" to bamValueOrNull(this.iconUrl),
        "is_published" to bamValueOrNull(this.isPublished),
        "updated_at" to bamInt64NumberOrNull(this.updatedAt),
        "published_at" to bamInt64NumberOrNull(this.publishedAt),
        "owner_user_id" to bamValueOrNull(this.ownerUserId),
        "folder_id" to bamValueOrNull(this.folderId),
    )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiBotSimpleInfo? {
            // A null object gives a null result rather than an instance whose fields are all null.
            // Callers therefore cannot tell it apart from a failed lookup by checking fields.
            if (json === null) return null
            return OpenApiBotSimpleInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                isPublished = readBoolean(json.fields["is_published"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                publishedAt = readInt64(json.fields["published_at"]),
                ownerUserId = readString(json.fields["owner_user_id"]),
                folderId = readString(json.fields["folder_id"]),
            )
        }
    }
}
