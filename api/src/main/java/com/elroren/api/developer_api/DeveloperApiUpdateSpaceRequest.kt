/*
 * Maps a space update request to and from a BamValue object with snake_case keys. toJson and
 * fromJson use the same four keys, so an object written by one is read back by the other. Every
 * property is optional and defaults to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateSpaceRequest(
    val spaceId: String? = null,

    val name: String? = null,

    val description: String? = null,

    val iconUri: String? = null,
) : BamJsonSerializable {
    /**
     * Each pair keeps its key even when the property is null; what a null becomes is left to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("space_id", bamValueOrNull(spaceId)),
            Pair("name", bamValueOrNull(name)),
            Pair("description", bamValueOrNull(description)),
            Pair("icon_uri", bamValueOrNull(iconUri)),
        )

    companion object {
        // A null object yields null rather than a request with all fields unset.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateSpaceRequest(
                spaceId = readString(json.fields["space_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
            )
        }
    }
}
