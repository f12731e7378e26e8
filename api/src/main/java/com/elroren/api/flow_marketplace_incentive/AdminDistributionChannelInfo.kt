/*
 * Maps a distribution channel record to and from a BamValue object. toJson writes each property
 * under a snake_case key, and the companion fromJson reads the same keys back into a new instance.
 * The type, strategy and status fields go through their own fromJson, so both methods must keep
 * identical key names for a value to survive a round trip.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 渠道信息
 */
data class AdminDistributionChannelInfo(
    val id: String? = null,
    val channelId: String? = null,
    val type: IncentiveCommonDistChannelType? = null,
    val channelName: String? = null,
    val description: String? = null,
    val distributorStrategy: IncentiveCommonDistributorStrategy? = null,
    val status: IncentiveCommonDistChannelStatus? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
    /**
     * The id, created_at and updated_at properties are Strings, yet they are written through
     * bamInt64NumberOrNull rather than bamValueOrNull, so they go out as int64 numbers rather than
     * as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "channel_id" to channelId.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "channel_name" to channelName.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "distributor_strategy" to distributorStrategy.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "updated_at" to updatedAt.bamInt64NumberOrNull()
    )

    companion object {
        // Returns null only when the given object is null. readInt64 must yield String? here,
        // since it fills the id and timestamp fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminDistributionChannelInfo? = json?.let {
            AdminDistributionChannelInfo(
                id = it.fields["id"].readInt64(),
                channelId = it.fields["channel_id"].readString(),
                type = IncentiveCommonDistChannelType.fromJson(it.fields["type"]),
                channelName = it.fields["channel_name"].readString(),
                description = it.fields["description"].readString(),
                distributorStrategy = IncentiveCommonDistributorStrategy.fromJson(it.fields["distributor_strategy"]),
                status = IncentiveCommonDistChannelStatus.fromJson(it.fields["status"]),
                createdAt = it.fields["created_at"].readInt64(),
                updatedAt = it.fields["updated_at"].readInt64()
            )
        }
    }
}
