/*
 * Carries the three ids of a remove-space-member call to and from a BamValue object. toJson writes
 * each property under its snake_case key, and fromJson reads the same keys back, so the two key
 * lists must change together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundRemoveSpaceMemberV2Request(
    val spaceId: String? = null,
    val removeUserId: String? = null,
    val transferUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "remove_user_id" to bamValueOrNull(removeUserId),
            "transfer_user_id" to bamValueOrNull(transferUserId),
        )

    companion object {
        // A null object yields a null request, not one with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRemoveSpaceMemberV2Request? = json?.let {
            PlaygroundRemoveSpaceMemberV2Request(
                spaceId = it.fields["space_id"].readString(),
                removeUserId = it.fields["remove_user_id"].readString(),
                transferUserId = it.fields["transfer_user_id"].readString(),
            )
        }
    }
}
