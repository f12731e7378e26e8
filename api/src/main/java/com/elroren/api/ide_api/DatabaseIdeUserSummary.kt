/*
 * Carries a user's optional id and username, writing them to a BAM object and reading them back
 * under the same two keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseIdeUserSummary(
    val id: String? = null,
    val username: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "username" to bamValueOrNull(username)
    )

    companion object {
        // A null object yields null rather than an empty summary; a missing key is looked up as
        // null and handed to readString as is.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeUserSummary? {
            if (json == null) return null
            return DatabaseIdeUserSummary(
                id = readString(json.fields["id"]),
                username = readString(json.fields["username"])
            )
        }
    }
}
