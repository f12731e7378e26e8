/*
 * Wraps the number of bytes used by trash, as a string, and converts it to and from a single-key
 * wire object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceTrashStorageUsage(
    val trashUsedBytes: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trash_used_bytes" to bamInt64NumberOrNull(trashUsedBytes),
    )

    companion object {
        // A null object gives null; otherwise an instance always comes back, and an absent key
        // leaves the value to readInt64.
        fun fromJson(json: BamValue.ObjectValue?): ResourceTrashStorageUsage? {
            if (json == null) return null
            return ResourceTrashStorageUsage(
                trashUsedBytes = readInt64(json.fields["trash_used_bytes"]),
            )
        }
    }
}
