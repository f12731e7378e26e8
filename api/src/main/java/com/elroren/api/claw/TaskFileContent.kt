/*
 * Holds a file reference as optional url and uri strings and maps both to and from a Bam object
 * under the keys url and uri.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** File content. */
data class TaskFileContent(
    /** File URL. */
    val url: String? = null,
    /** File URI. */
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // A null input gives null. Otherwise each field comes from readString on the same key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): TaskFileContent? {
            if (json == null) return null
            return TaskFileContent(
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"])
            )
        }
    }
}
