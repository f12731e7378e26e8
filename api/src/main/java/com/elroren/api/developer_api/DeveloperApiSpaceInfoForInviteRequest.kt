/*
 * Wraps one optional space ID, stored under the space_id key in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSpaceInfoForInviteRequest(
    /**
     * 空间ID
     */
    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId)
    )

    companion object {
        // A null object gives null; any other object yields a request whose spaceId comes from
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceInfoForInviteRequest? = json?.let {
            DeveloperApiSpaceInfoForInviteRequest(
                spaceId = readString(it.fields["space_id"])
            )
        }
    }
}
