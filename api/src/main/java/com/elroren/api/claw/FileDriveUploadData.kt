/*
 * Pairs a FileFile with a FileFileNode under the keys file and folder, and converts them to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileDriveUploadData(
    val file: FileFile? = null,
    val folder: FileFileNode? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to bamValueOrNull(file),
        "folder" to bamValueOrNull(folder),
    )

    companion object {
        // Each nested object is read with readObject and handed to its own fromJson, so file and
        // folder are decoded independently and either may end up null.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadData? = json?.let {
            FileDriveUploadData(
                file = readObject(it.fields["file"]) { value -> FileFile.fromJson(value) },
                folder = readObject(it.fields["folder"]) { value -> FileFileNode.fromJson(value) },
            )
        }
    }
}
