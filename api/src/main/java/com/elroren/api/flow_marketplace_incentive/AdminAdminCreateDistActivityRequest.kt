/*
 * Holds the fields for creating a distribution activity and converts them to and from the Bam JSON
 * object model under snake_case keys. toJson and fromJson use the same nine keys, so renaming a
 * key means changing both. Nested tags and the user type are handed to their own converters.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminCreateDistActivityRequest(
    val distCode: String? = null,
    val channelId: String? = null,
    val distributorId: String? = null,
    val tags: List<AdminTagInfo>? = null,
    val skuIds: List<String>? = null,
    val userType: IncentiveCommonDistActivityUserType? = null,
    val description: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dist_code" to bamValueOrNull(distCode),
        "channel_id" to bamValueOrNull(channelId),
        "distributor_id" to bamValueOrNull(distributorId),
        "tags" to bamValueOrNull(tags),
        "sku_ids" to bamInt64ListOrNull(skuIds),
        "user_type" to bamValueOrNull(userType),
        "description" to bamValueOrNull(description),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
    )

    companion object {
        // A null object gives a null request rather than one with every field empty. Each tag goes
        // through readObject with AdminTagInfo::fromJson, while user_type is passed as the raw
        // field value to the enum's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminCreateDistActivityRequest? = json?.let {
            AdminAdminCreateDistActivityRequest(
                distCode = readString(it.fields["dist_code"]),
                channelId = readString(it.fields["channel_id"]),
                distributorId = readString(it.fields["distributor_id"]),
                tags = readList(it.fields["tags"]) { item -> readObject(item, AdminTagInfo::fromJson) },
                skuIds = readList(it.fields["sku_ids"]) { item -> readInt64(item) },
                userType = IncentiveCommonDistActivityUserType.fromJson(it.fields["user_type"]),
                description = readString(it.fields["description"]),
                startTime = readInt64(it.fields["start_time"]),
                endTime = readInt64(it.fields["end_time"]),
            )
        }
    }
}
