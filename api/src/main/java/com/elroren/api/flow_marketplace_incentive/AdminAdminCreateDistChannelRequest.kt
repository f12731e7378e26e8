/*
 * Holds the fields for creating a distribution channel and maps them to and from the Bam JSON
 * object model under snake_case keys. The channel type and distributor strategy are typed values,
 * and each one converts itself. The plain strings go through readString and bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminCreateDistChannelRequest(
    val channelId: String? = null,
    val type: IncentiveCommonDistChannelType? = null,
    val channelName: String? = null,
    val description: String? = null,
    val distributorStrategy: IncentiveCommonDistributorStrategy? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_id" to bamValueOrNull(channelId),
        "type" to bamValueOrNull(type),
        "channel_name" to bamValueOrNull(channelName),
        "description" to bamValueOrNull(description),
        "distributor_strategy" to bamValueOrNull(distributorStrategy),
    )

    companion object {
        // A null object yields null. type and distributor_strategy are passed as raw field values
        // to their own fromJson rather than through readObject, so the accepted shapes depend on
        // those types. Keys here must stay in step with toJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminCreateDistChannelRequest? = json?.let {
            AdminAdminCreateDistChannelRequest(
                channelId = readString(it.fields["channel_id"]),
                type = IncentiveCommonDistChannelType.fromJson(it.fields["type"]),
                channelName = readString(it.fields["channel_name"]),
                description = readString(it.fields["description"]),
                distributorStrategy = IncentiveCommonDistributorStrategy.fromJson(
                    it.fields["distributor_strategy"],
                ),
            )
        }
    }
}
