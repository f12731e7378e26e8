/*
 * Models the request to fetch Feishu authorization info for a claw's bot. It maps clawId, botName
 * and redirectUrl to the keys claw_id, bot_name and redirect_url and back again.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ChannelGetFeishuAuthInfoRequest(
    val clawId: String? = null,
    val botName: String? = null,
    val redirectUrl: String? = null,
) : BamJsonSerializable {
    /**
     * clawId is a String, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64. Those two Int64 helpers must stay paired for this key, while the other two keys
     * use the plain value and string helpers.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "bot_name" to bamValueOrNull(botName),
        "redirect_url" to bamValueOrNull(redirectUrl),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChannelGetFeishuAuthInfoRequest? {
            if (json == null) return null
            return ChannelGetFeishuAuthInfoRequest(
                clawId = readInt64(json.fields["claw_id"]),
                botName = readString(json.fields["bot_name"]),
                redirectUrl = readString(json.fields["redirect_url"]),
            )
        }
    }
}
