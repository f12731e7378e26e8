/*
 * Models a response envelope holding a numeric code, a message and a nested ChannelListChannelData
 * payload, converted to and from BamValue objects. toJson and fromJson use the same three keys, so
 * renaming a key in one place without the other breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelListChannelResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelListChannelData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object yields null; the nested data object is decoded by
        // ChannelListChannelData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ChannelListChannelResponse? {
            if (json == null) return null
            return ChannelListChannelResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { ChannelListChannelData.fromJson(it) }
            )
        }
    }
}
