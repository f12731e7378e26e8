/*
 * Request to create the app for a claw. It carries the claw id, a bot name, a recreate flag and an
 * auth context, and fromJson and toJson map these to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ChannelCreateFeishuAppRequest(
    val clawId: String? = null,
    val botName: String? = null,
    val recreate: Boolean? = null,
    val authContext: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCreateFeishuAppRequest? {
            if (json == null) return null
            return ChannelCreateFeishuAppRequest(
                clawId = readInt64(json.fields["claw_id"]),
                botName = readString(json.fields["bot_name"]),
                recreate = readBoolean(json.fields["recreate"]),
                authContext = readString(json.fields["auth_context"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId),
            "bot_name" to bamValueOrNull(botName),
            "recreate" to bamValueOrNull(recreate),
            "auth_context" to bamValueOrNull(authContext)
        )
    }
}
