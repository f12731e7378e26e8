/*
 * Describes one stored object, with its key, name, size, type and timestamps, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * size, createdAt and updatedAt are Strings here, but they are written with bamInt64NumberOrNull
 * and read with readInt64, so the JSON carries them as 64-bit numbers. Code that does arithmetic
 * on them must parse them first.
 */
data class StorageStorageObject(
    val key: String? = null,
    val name: String? = null,
    val size: String? = null,
    val type: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "key" to bamValueOrNull(key),
            "name" to bamValueOrNull(name),
            "size" to bamInt64NumberOrNull(size),
            "type" to bamValueOrNull(type),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "updated_at" to bamInt64NumberOrNull(updatedAt),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageObject? {
            json ?: return null
            // Argument order must match the constructor: key, name, size, type, created_at, then
            // updated_at.
            return StorageStorageObject(
                readString(json.fields["key"]),
                readString(json.fields["name"]),
                readInt64(json.fields["size"]),
                readString(json.fields["type"]),
                readInt64(json.fields["created_at"]),
                readInt64(json.fields["updated_at"])
            )
        }
    }
}
