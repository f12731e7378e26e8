/*
 * Holds one path flagged as invalid during a name check, with the same single-key path shape as
 * the name-conflict wrapper.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveCheckNameInvalidPath(
    val path: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path)
    )

    companion object {
        // A null object yields null; otherwise the path comes from readString.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameInvalidPath? =
            json?.let { FileDriveCheckNameInvalidPath(readString(it.fields["path"])) }
    }
}
