/*
 * Holds one personal access token's id, name and four timestamps, and converts it to and from a
 * Bam object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * All fields default to null, so any subset can be set.
 */
data class OpenapiPersonalAccessToken(
    val id: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val lastUsedAt: String? = null,
    val expireAt: String? = null,
) : BamJsonSerializable {
    /**
     * The four timestamps are held as strings but written through bamInt64NumberOrNull, under the
     * same snake_case keys fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "last_used_at" to bamInt64NumberOrNull(lastUsedAt),
        "expire_at" to bamInt64NumberOrNull(expireAt),
    )

    companion object {
        // Null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiPersonalAccessToken? = json?.let {
            OpenapiPersonalAccessToken(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                createdAt = readInt64(it.fields["created_at"]),
                updatedAt = readInt64(it.fields["updated_at"]),
                lastUsedAt = readInt64(it.fields["last_used_at"]),
                expireAt = readInt64(it.fields["expire_at"])
            )
        }
    }
}
