/*
 * Holds the list of channels returned for a claw and maps it to and from a JSON object with a
 * single channels key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ChannelListChannelData(
    val channels: List<ChannelChannel>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "channels" to bamValueOrNull(channels),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChannelListChannelData? {
            if (json == null) return null
            return ChannelListChannelData(
                channels = readList(json.fields["channels"]) { of -> readObject(of) { obj -> ChannelChannel.fromJson(obj) } },
            )
        }
    }
}
