/*
 * Converts a user's organization ID and default space ID to and from a BamValue object under
 * snake_case keys. toJson and the companion fromJson use the same two keys, so a rename must be
 * made on both sides.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundUserDefaultSpaceInfo(
    val organizationId: String? = null,
    val defaultSpaceId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "organization_id" to organizationId.bamValueOrNull(),
            "default_space_id" to defaultSpaceId.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUserDefaultSpaceInfo? {
            // A null object returns null instead of an instance with both IDs null.
            if (json == null) return null
            return PlaygroundUserDefaultSpaceInfo(
                organizationId = json.fields["organization_id"].readString(),
                defaultSpaceId = json.fields["default_space_id"].readString(),
            )
        }
    }
}
