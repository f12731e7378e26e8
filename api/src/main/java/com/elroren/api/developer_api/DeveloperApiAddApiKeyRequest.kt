/*
 * Request body for adding an API key to a space, written by toJson under space_id and key_name and
 * read from those keys by fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAddApiKeyRequest(
    val spaceId: String? = null,
    val keyName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "key_name" to bamValueOrNull(keyName),
    )

    companion object {
        // Null input gives null; otherwise each field is read with readString from its key.
        fun fromJson(json: ObjectValue?): DeveloperApiAddApiKeyRequest? {
            if (json == null) return null
            return DeveloperApiAddApiKeyRequest(
                spaceId = readString(json.fields["space_id"]),
                keyName = readString(json.fields["key_name"]),
            )
        }
    }
}
