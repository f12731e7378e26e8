/*
 * Models the request to list a claw's channels, carrying only the claw id under the claw_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ChannelListChannelRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * As in the auth info request, the String clawId is written with bamInt64NumberOrNull and read
     * with readInt64, so these two helpers must stay paired.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChannelListChannelRequest? {
            if (json == null) return null
            return ChannelListChannelRequest(
                clawId = readInt64(json.fields["claw_id"]),
            )
        }
    }
}
