/*
 * Holds an optional id and username and converts them to and from a BAM object keyed "id" and
 * "username".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DatabaseIdeUserSummary(
    public val id: String? = null,
    public val username: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "username" to bamValueOrNull(username)
    )

    public companion object {
        // A null object yields null rather than an empty summary; otherwise each field is read on
        // its own through readString.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeUserSummary? = json?.let {
            DatabaseIdeUserSummary(
                id = readString(it.fields["id"]),
                username = readString(it.fields["username"])
            )
        }
    }
}
