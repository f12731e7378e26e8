/*
 * Carries a base path and a glob pattern, converted to and from a BamValue object under the keys
 * "path" and "pattern".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerGlobFile(
    val path: String? = null,
    val pattern: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "pattern" to bamValueOrNull(pattern),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerGlobFile? {
            // A null object returns null. Each field is read on its own through readString, with
            // no check that both are present.
            if (json == null) return null
            return ServerGlobFile(
                path = readString(json.fields["path"]),
                pattern = readString(json.fields["pattern"]),
            )
        }
    }
}
