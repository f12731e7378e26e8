/*
 * Models a request naming a channel and a distributor, each an optional string mapped to the keys
 * channel_id and distributor_id in both toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminGetDistributorRequest(
    val channelId: String? = null,
    val distributorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "channel_id" to channelId.bamValueOrNull(),
            "distributor_id" to distributorId.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistributorRequest? {
            json ?: return null
            // Arguments are positional: channel_id fills channelId and distributor_id fills
            // distributorId, and because both are strings, swapping these two lines would silently
            // swap the identifiers.
            return AdminAdminGetDistributorRequest(
                readString(json.fields["channel_id"]),
                readString(json.fields["distributor_id"]),
            )
        }
    }
}
