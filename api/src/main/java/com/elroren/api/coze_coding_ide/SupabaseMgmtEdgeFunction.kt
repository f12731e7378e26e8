/*
 * Converts one edge function record between a BamValue object and a Kotlin data class: fromJson
 * reads each field by its JSON key, and toJson writes the same keys back. Snake_case keys such as
 * verify_jwt, entrypoint_path, created_at and updated_at map to camelCase properties, so a renamed
 * key must change in both methods to keep them in step. Every property is nullable and defaults to
 * null.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtEdgeFunction(
    val id: String? = null,
    val slug: String? = null,
    val name: String? = null,
    val status: String? = null,
    val version: Double? = null,
    val verifyJwt: Boolean? = null,
    val entrypointPath: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null only when the whole object is null; otherwise it always builds an instance
         * and passes each raw field to a read helper without checking it first.
         */
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtEdgeFunction? {
            if (json == null) return null

            return SupabaseMgmtEdgeFunction(
                id = readString(json.fields["id"]),
                slug = readString(json.fields["slug"]),
                name = readString(json.fields["name"]),
                status = readString(json.fields["status"]),
                version = readDouble(json.fields["version"]),
                verifyJwt = readBoolean(json.fields["verify_jwt"]),
                entrypointPath = readString(json.fields["entrypoint_path"]),
                createdAt = readString(json.fields["created_at"]),
                updatedAt = readString(json.fields["updated_at"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "slug" to bamValueOrNull(slug),
            "name" to bamValueOrNull(name),
            "status" to bamValueOrNull(status),
            "version" to bamValueOrNull(version),
            "verify_jwt" to bamValueOrNull(verifyJwt),
            "entrypoint_path" to bamValueOrNull(entrypointPath),
            "created_at" to bamValueOrNull(createdAt),
            "updated_at" to bamValueOrNull(updatedAt)
        )
    }
}
