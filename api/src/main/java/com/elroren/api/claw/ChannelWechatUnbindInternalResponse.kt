/*
 * Maps a reply with a code and a msg to and from a BamValue object; code is kept as a Double, so a
 * whole-number code such as 0 is held as 0.0.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ChannelWechatUnbindInternalResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null only for a null json, and the keys read here must match those toJson writes
        // so that both fields survive a round trip.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatUnbindInternalResponse? = json?.let {
            ChannelWechatUnbindInternalResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
