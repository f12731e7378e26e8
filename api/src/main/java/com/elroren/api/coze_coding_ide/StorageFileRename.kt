/*
 * Holds the old and new names of a file rename, written under the keys "before_name" and
 * "after_name" and read back from the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageFileRename(
    val beforeName: String? = null,
    val afterName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "before_name" to bamValueOrNull(beforeName),
        "after_name" to bamValueOrNull(afterName),
    )
    companion object {
        fun fromJson(json: ObjectValue?): StorageFileRename? {
            // A null object yields null, not an empty rename, so callers can tell a missing rename
            // from one whose names are unset.
            if (json == null) return null
            return StorageFileRename(
                beforeName = readString(json.fields["before_name"]),
                afterName = readString(json.fields["after_name"]),
            )
        }
    }
}
