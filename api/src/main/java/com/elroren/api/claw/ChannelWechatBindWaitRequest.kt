/*
 * Carries the claw_id for a bind-wait request. The id is kept as a String in Kotlin, written
 * through bamInt64NumberOrNull and read back with readInt64, whose result is also stored as a
 * String.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ChannelWechatBindWaitRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
    )

    companion object {
        // A null object gives null rather than a request whose clawId is null.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatBindWaitRequest? {
            if (json == null) return null
            return ChannelWechatBindWaitRequest(
                readInt64(json.fields["claw_id"])
            )
        }
    }
}
