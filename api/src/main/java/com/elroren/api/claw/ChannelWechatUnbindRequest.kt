/*
 * Maps an unbind request that names a claw to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ChannelWechatUnbindRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * clawId is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back with
     * readInt64, so both directions go through the Int64 helpers rather than the plain string
     * ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatUnbindRequest? = json?.let {
            ChannelWechatUnbindRequest(
                clawId = readInt64(it.fields["claw_id"])
            )
        }
    }
}
