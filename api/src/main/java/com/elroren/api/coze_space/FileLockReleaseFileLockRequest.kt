/*
 * Carries the path of the file whose lock is to be released and converts it to and from a BamValue
 * object with the single key file_path; fromJson maps a null object to a null request.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileLockReleaseFileLockRequest(
    val filePath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to filePath.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            FileLockReleaseFileLockRequest(
                filePath = it.fields["file_path"].readString()
            )
        }
    }
}
