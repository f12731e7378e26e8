/*
 * Carries the project file items from a reply and converts them to and from a BamValue object
 * under the single key files.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileListProjectFilesData(
    val files: List<FileProjectFileItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "files" to files.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListProjectFilesData? {
            if (json == null) return null
            // Each list element is read as an object and parsed by FileProjectFileItem.fromJson,
            // and the inner it shadows the outer one.
            return FileListProjectFilesData(
            files = json.fields["files"].readList { it.readObject { it -> FileProjectFileItem.fromJson(it) } }
            )
        }
    }
}
