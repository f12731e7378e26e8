/*
 * Converts a create-space request with a name, description, icon URI and space type to and from a
 * BamValue object, using the same snake_case keys in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCreateSpaceRequest(
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val spaceType: DeveloperApiSpaceType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "space_type" to bamValueOrNull(spaceType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateSpaceRequest? {
            // A null object gives a null request.
            json ?: return null
            return DeveloperApiCreateSpaceRequest(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                spaceType = DeveloperApiSpaceType.fromJson(json.fields["space_type"])
            )
        }
    }
}
