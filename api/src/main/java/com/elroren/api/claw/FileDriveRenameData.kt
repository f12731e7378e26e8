/*
 * Wraps the path a rename produced, stored under the single key new_path. toJson and fromJson are
 * symmetric for that one string field, and fromJson returns null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveRenameData(
    val newPath: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("new_path" to bamValueOrNull(newPath))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameData? {
            if (json == null) return null
            return FileDriveRenameData(
                newPath = readString(json.fields["new_path"])
            )
        }
    }
}
