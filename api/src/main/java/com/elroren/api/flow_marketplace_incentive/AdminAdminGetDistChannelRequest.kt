/*
 * Models a request carrying one optional channel identifier, written under the snake_case key
 * channel_id by toJson and read back from that same key by fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminGetDistChannelRequest(
    val channelId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "channel_id" to channelId.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistChannelRequest? {
            // Returns null when no JSON object is given.
            json ?: return null
            return AdminAdminGetDistChannelRequest(
                readString(json.fields["channel_id"]),
            )
        }
    }
}
