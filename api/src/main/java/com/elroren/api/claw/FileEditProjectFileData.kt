/*
 * Carries the data payload of a project file edit reply, which is only the file path, under the
 * key file_path. FileEditProjectFileResponse.fromJson builds it from its data field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileEditProjectFileData(
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileEditProjectFileData? {
            if (json == null) return null
            return FileEditProjectFileData(
                filePath = readString(json.fields["file_path"]),
            )
        }
    }
}
