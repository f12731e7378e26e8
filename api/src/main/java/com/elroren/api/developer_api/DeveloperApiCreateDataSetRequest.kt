/*
 * Describes a request to create a data set with a name, an owning space, a description and an icon
 * URI. Each is optional and maps to a snake_case key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCreateDataSetRequest(
    val name: String? = null,
    val spaceId: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
) : BamJsonSerializable {
    /**
     * All four pairs are passed to bamObject whatever their values, and bamValueOrNull decides how
     * a null is stored.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. The keys must mirror those in toJson for a value to
        // round-trip.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateDataSetRequest? = json?.let {
            DeveloperApiCreateDataSetRequest(
                name = it.fields["name"].readString(),
                spaceId = it.fields["space_id"].readString(),
                description = it.fields["description"].readString(),
                iconUri = it.fields["icon_uri"].readString(),
            )
        }
    }
}
