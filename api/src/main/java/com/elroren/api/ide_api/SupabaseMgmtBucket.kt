package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Bucket used for storage.
 *
 * @property id The bucket ID.
 * @property name The name of the bucket.
 * @property owner The owner of the bucket.
 * @property public Whether the bucket is public or private.
 * @property fileSizeLimit Limit of the file size.
 * @property allowedMimeTypes Allowed MIME types for file uploads.
 * @property createdAt When the bucket was created.
 * @property updatedAt When the bucket was last updated.
 */
data class SupabaseMgmtBucket(
    val id: String? = null,
    val name: String? = null,
    val owner: String? = null,
    val `public`: Boolean? = null,
    val fileSizeLimit: String? = null,
    val allowedMimeTypes: List<String>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) : BamJsonSerializable {
    /**
     * file_size_limit is held as a String but is written through the int64 number helper, not the
     * plain value helper. That mirrors readInt64 in fromJson, so a limit such as "52428800" keeps
     * the same form in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "owner" to bamValueOrNull(owner),
        "public" to bamValueOrNull(`public`),
        "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
        "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
        "created_at" to bamValueOrNull(createdAt),
        "updated_at" to bamValueOrNull(updatedAt),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtBucket? {
            // A null object gives null, not a bucket with every field null.
            if (json == null) return null
            // allowed_mime_types is read element by element with readString. A key that is absent
            // reaches its helper as null.
            return SupabaseMgmtBucket(
            id = json.fields["id"].readString(),
            name = json.fields["name"].readString(),
            owner = json.fields["owner"].readString(),
            `public` = json.fields["public"].readBoolean(),
            fileSizeLimit = json.fields["file_size_limit"].readInt64(),
            allowedMimeTypes = json.fields["allowed_mime_types"].readList { it.readString() },
            createdAt = json.fields["created_at"].readString(),
            updatedAt = json.fields["updated_at"].readString(),
            )
        }
    }
}
