/*
 * Request body for leaving a space, naming the space and a transfer_user_id, written with
 * snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundExitSpaceV2Request(
    val spaceId: String? = null,
    val transferUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId),
    "transfer_user_id" to bamValueOrNull(transferUserId),
    )
    companion object {
        // Both fields are optional when read, and a null object returns null instead of a request
        // whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundExitSpaceV2Request? = json?.let { PlaygroundExitSpaceV2Request(    spaceId = readString(it.fields["space_id"]),
        transferUserId = readString(it.fields["transfer_user_id"]),
        ) }
    }
}
