/*
 * Holds one path that the name check rejected, as an element of the invalid_paths list in
 * FileDriveCheckNameResponse. toJson writes it under the key path, and fromJson reads it back from
 * that key, returning null when the object itself is null.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 不合法的文件名
 */
data class FileDriveCheckNameInvalidPath(
    /**
     * 路径
     */
    val path: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "path" to bamValueOrNull(this.path),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameInvalidPath? {
            if (json == null) return null
            return FileDriveCheckNameInvalidPath(
                    path = json.fields["path"].let { field -> readString(field) },
            )
        }
    }
}
