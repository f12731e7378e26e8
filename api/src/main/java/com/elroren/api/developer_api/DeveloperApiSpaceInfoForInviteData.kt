/*
 * Carries a space's name, description, icon URL and owner name for an invite, each optional and
 * stored under a snake_case key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSpaceInfoForInviteData(
    val spaceName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val ownerName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_name" to bamValueOrNull(spaceName),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "owner_name" to bamValueOrNull(ownerName)
    )

    companion object {
        // Reads the same four keys that toJson writes, each through readString, so both sides must
        // change together. A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceInfoForInviteData? = json?.let {
            DeveloperApiSpaceInfoForInviteData(
                spaceName = readString(it.fields["space_name"]),
                description = readString(it.fields["description"]),
                iconUrl = readString(it.fields["icon_url"]),
                ownerName = readString(it.fields["owner_name"])
            )
        }
    }
}
