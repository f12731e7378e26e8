/*
 * Carries a single FileFile under the key file, converting it to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileRestoreFileVersionData(
    val file: FileFile? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("file" to bamValueOrNull(file))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileRestoreFileVersionData? = json?.let {
            // The nested file object is handed through readObject to FileFile.fromJson, and a null
            // json returns null before any field is read.
            FileRestoreFileVersionData(readObject(it.fields["file"]) { v -> FileFile.fromJson(v) })
        }
    }
}
