/*
 * Describes one entry in the drive trash and maps it to and from a BamValue object with snake_case
 * keys. The keys in toJson and fromJson must stay the same for a round trip to hold.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The id, size, timestamp and volume fields are int64 values held as strings.
 */
data class FileDriveTrashItem(
    val trashId: String? = null,
    val name: String? = null,
    val isDir: Boolean? = null,
    val size: String? = null,
    val deletedAtMs: String? = null,
    val expireAtMs: String? = null,
    val originalPath: String? = null,
    val volumeId: String? = null,
    val isVolume: Boolean? = null,
    val isGit: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The string-held numeric fields go through bamInt64NumberOrNull rather than bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("trash_id" to bamInt64NumberOrNull(trashId), "name" to bamValueOrNull(name), "is_dir" to bamValueOrNull(isDir), "size" to bamInt64NumberOrNull(size), "deleted_at_ms" to bamInt64NumberOrNull(deletedAtMs), "expire_at_ms" to bamInt64NumberOrNull(expireAtMs), "original_path" to bamValueOrNull(originalPath), "volume_id" to bamInt64NumberOrNull(volumeId), "is_volume" to bamValueOrNull(isVolume), "is_git" to bamValueOrNull(isGit))
    companion object {
        // Arguments are positional, so their order must follow the constructor, and readInt64
        // supplies the string-held numeric fields.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashItem? = if (json == null) null else FileDriveTrashItem(readInt64(json.fields["trash_id"]), readString(json.fields["name"]), readBoolean(json.fields["is_dir"]), readInt64(json.fields["size"]), readInt64(json.fields["deleted_at_ms"]), readInt64(json.fields["expire_at_ms"]), readString(json.fields["original_path"]), readInt64(json.fields["volume_id"]), readBoolean(json.fields["is_volume"]), readBoolean(json.fields["is_git"]))
    }
}
