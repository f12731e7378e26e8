/*
 * Holds the number of bytes used by trash storage as a String. It is written out through
 * bamInt64NumberOrNull and read back through readInt64, both under the key trash_used_bytes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceTrashStorageUsage(
    val trashUsedBytes: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "trash_used_bytes" to bamInt64NumberOrNull(trashUsedBytes)
        )

    companion object {
        // A null object gives null; otherwise the single field is read from trash_used_bytes.
        fun fromJson(json: BamValue.ObjectValue?): ResourceTrashStorageUsage? =
            json?.let {
                ResourceTrashStorageUsage(
                    trashUsedBytes = readInt64(it.fields["trash_used_bytes"])
                )
            }
    }
}
