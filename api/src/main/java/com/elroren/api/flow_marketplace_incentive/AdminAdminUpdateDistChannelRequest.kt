/*
 * Carries the fields of a distribution-channel update as a data class whose fields are all
 * nullable. toJson writes it as a JSON object under snake_case keys, and the companion fromJson
 * reads it back from the same six keys. Renaming a key in only one of the two breaks the round
 * trip.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminUpdateDistChannelRequest(val channelId: String? = null, val type: IncentiveCommonDistChannelType? = null, val channelName: String? = null, val description: String? = null, val distributorStrategy: IncentiveCommonDistributorStrategy? = null, val status: IncentiveCommonDistChannelStatus? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("channel_id" to bamValueOrNull(channelId), "type" to bamValueOrNull(type), "channel_name" to bamValueOrNull(channelName), "description" to bamValueOrNull(description), "distributor_strategy" to bamValueOrNull(distributorStrategy), "status" to bamValueOrNull(status))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminUpdateDistChannelRequest? =
            if (json == null) null else {
        // Arguments are positional in declaration order, and three are plain strings, so
        // reordering these lines would still compile but mix up id, name and description.
        AdminAdminUpdateDistChannelRequest(
        readString(json.fields["channel_id"]),
        IncentiveCommonDistChannelType.fromJson(json.fields["type"]),
        readString(json.fields["channel_name"]),
        readString(json.fields["description"]),
        IncentiveCommonDistributorStrategy.fromJson(json.fields["distributor_strategy"]),
        IncentiveCommonDistChannelStatus.fromJson(json.fields["status"])
        )
        }
    }
}
