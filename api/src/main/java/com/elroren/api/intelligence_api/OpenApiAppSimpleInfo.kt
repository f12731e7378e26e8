/*
 * Holds a short summary of an app and converts it to and from a BamValue object. The summary
 * covers its id, name, description, icon, publish flag, two timestamps, owner and folder. Each
 * property maps to exactly one snake_case key, and toJson and fromJson list the same keys.
 * Renaming a key on one side needs the same change on the other.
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

data class OpenApiAppSimpleInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val isPublished: Boolean? = null,
    val updatedAt: String? = null,
    val publishedAt: String? = null,
    val ownerUserId: String? = null,
    val folderId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The two timestamps are Strings but go through bamInt64NumberOrNull, matching readInt64
        // on the read side. All other fields use bamValueOrNull, and for isPublished that means
        // passing it a Boolean.
        return bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "is_published" to bamValueOrNull(isPublished),
            "updated_at" to bamInt64NumberOrNull(updatedAt),
            "published_at" to bamInt64NumberOrNull(publishedAt),
            "owner_user_id" to bamValueOrNull(ownerUserId),
            "folder_id" to bamValueOrNull(folderId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiAppSimpleInfo? {
            // Null input yields null rather than an empty summary.
            json ?: return null
            // readInt64 fills the String timestamp properties, so on this path it returns a
            // String. isPublished alone is read with readBoolean.
            return OpenApiAppSimpleInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                isPublished = readBoolean(json.fields["is_published"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                publishedAt = readInt64(json.fields["published_at"]),
                ownerUserId = readString(json.fields["owner_user_id"]),
                folderId = readString(json.fields["folder_id"])
            )
        }
    }
}
