/*
 * Describes a request to create a repository in a space, with a name and a private flag, and maps
 * it to and from JSON. The space ID is held as a String but goes through the int64 helpers on both
 * sides. Name and private use the generic value helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionCreateRepoRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val `private`: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamInt64NumberOrNull(spaceId),
            "name" to bamValueOrNull(name),
            "private" to bamValueOrNull(`private`))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateRepoRequest? {
            // Null input returns null rather than a request with empty fields.
            if (json == null) return null
            return RepoVersionCreateRepoRequest(
                spaceId = readInt64(json.fields["space_id"]),
                name = readString(json.fields["name"]),
                `private` = readBoolean(json.fields["private"]))
        }
    }
}
