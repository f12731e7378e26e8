/*
 * Wraps a single path reported for a name conflict, serialized to and from a BamValue object under
 * the key path.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveCheckNameConflict(
    val path: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path)
    )

    companion object {
        // A null object yields null rather than an instance with a null path.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameConflict? =
            json?.let { FileDriveCheckNameConflict(readString(it.fields["path"])) }
    }
}
