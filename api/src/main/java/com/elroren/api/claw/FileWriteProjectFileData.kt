/*
 * Holds a file path and a size, and fromJson and toJson convert them to and from the wire object
 * under the keys file_path and size.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileWriteProjectFileData(
    val filePath: String? = null,
    val size: String? = null
) : com.elroren.api.BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWriteProjectFileData? {
            if (json == null) return null
            return FileWriteProjectFileData(
                filePath = json.fields["file_path"].readString(),
                size = json.fields["size"].readInt64()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to this.filePath.bamValueOrNull(),
        "size" to this.size.bamInt64NumberOrNull()
    )
}
