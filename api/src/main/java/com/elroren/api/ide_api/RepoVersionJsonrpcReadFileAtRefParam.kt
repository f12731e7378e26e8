/*
 * Holds the path and version strings that the read-file-at-ref request carries as its params. Both
 * are optional and default to null, and toJson and fromJson map them to and from the keys path and
 * version.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileAtRefParam(
    val path: String? = null,
    val version: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "version" to bamValueOrNull(version)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileAtRefParam? {
            // A null object yields null rather than a parameter set with both fields empty.
            val obj = json ?: return null
            return RepoVersionJsonrpcReadFileAtRefParam(
                path = readString(obj.fields["path"]),
                version = readString(obj.fields["version"])
            )
        }
    }
}
