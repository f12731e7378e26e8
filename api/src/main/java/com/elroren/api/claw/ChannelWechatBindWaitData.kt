/*
 * Wraps the single connected flag of a bind-wait result as a nullable Boolean that defaults to
 * null, converted to and from a BamValue object under the key connected.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ChannelWechatBindWaitData(
    val connected: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connected" to bamValueOrNull(connected),
    )

    companion object {
        // A null object gives null; the flag is read with readBoolean under the same key toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatBindWaitData? {
            if (json == null) return null
            return ChannelWechatBindWaitData(
                readBoolean(json.fields["connected"])
            )
        }
    }
}
