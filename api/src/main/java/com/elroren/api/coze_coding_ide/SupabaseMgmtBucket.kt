/*
 * Models a storage bucket record and converts it to and from a snake_case JSON object. toJson and
 * fromJson share the same eight keys, so a key changed in one must also change in the other. The
 * file size limit is a String on the Kotlin side, but it passes through the Int64 helpers in both
 * directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SupabaseMgmtBucket(
    val id: String? = null,
    val name: String? = null,
    val owner: String? = null,
    val `public`: Boolean? = null,
    val fileSizeLimit: String? = null,
    val allowedMimeTypes: List<String>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "owner" to bamValueOrNull(owner),
            "public" to bamValueOrNull(`public`),
            "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
            "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
            "created_at" to bamValueOrNull(createdAt),
            "updated_at" to bamValueOrNull(updatedAt)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtBucket? =
            json?.let {
                SupabaseMgmtBucket(
                    id = readString(json.fields["id"]),
                    name = readString(json.fields["name"]),
                    owner = readString(json.fields["owner"]),
                    `public` = readBoolean(json.fields["public"]),
                    fileSizeLimit = readInt64(json.fields["file_size_limit"]),
                    allowedMimeTypes = readList(json.fields["allowed_mime_types"]) { readString(it) },
                    createdAt = readString(json.fields["created_at"]),
                    updatedAt = readString(json.fields["updated_at"])
                )
            }
    }
}
