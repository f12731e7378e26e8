/*
 * Holds the claw id for a cancel-auth request and converts it to and from a BamValue object under
 * the key "claw_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ChannelCancelFeishuAuthRequest(
    val clawId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCancelFeishuAuthRequest? {
            if (json == null) return null
            return ChannelCancelFeishuAuthRequest(
                clawId = readInt64(json.fields["claw_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId)
        )
    }
}
