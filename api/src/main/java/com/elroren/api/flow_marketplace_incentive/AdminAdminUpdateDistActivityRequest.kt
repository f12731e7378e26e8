/*
 * Carries an update to a distribution activity and maps it to and from a BamValue object tree with
 * snake_case keys. toJson and the companion fromJson must use the same key strings, or one side
 * looks up a key the other never wrote. Nested tags go through AdminTagInfo.fromJson, and the user
 * type and status go through their own enum fromJson.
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

public data class AdminAdminUpdateDistActivityRequest(
    val distCode: String? = null,
    val channelId: String? = null,
    val distributorId: String? = null,
    val tags: List<AdminTagInfo>? = null,
    val skuIds: List<String>? = null,
    val userType: IncentiveCommonDistActivityUserType? = null,
    val description: String? = null,
    val status: IncentiveCommonDistActivityStatus? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : BamJsonSerializable {
    /**
     * skuIds, startTime and endTime are held as Strings here, but they are written with the int64
     * helpers, so they go out as 64-bit numbers and fromJson reads them back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dist_code" to bamValueOrNull(this.distCode),
        "channel_id" to bamValueOrNull(this.channelId),
        "distributor_id" to bamValueOrNull(this.distributorId),
        "tags" to bamValueOrNull(this.tags),
        "sku_ids" to bamInt64ListOrNull(this.skuIds),
        "user_type" to bamValueOrNull(this.userType),
        "description" to bamValueOrNull(this.description),
        "status" to bamValueOrNull(this.status),
        "start_time" to bamInt64NumberOrNull(this.startTime),
        "end_time" to bamInt64NumberOrNull(this.endTime),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminAdminUpdateDistActivityRequest? = if (json == null) {
            null
        } else {
            // Each tags element is read as an object and passed to AdminTagInfo.fromJson.
            // user_type and status instead hand the raw field value straight to the enum's
            // fromJson, with no read helper in between.
            AdminAdminUpdateDistActivityRequest(
                distCode = readString(json.fields["dist_code"]),
                channelId = readString(json.fields["channel_id"]),
                distributorId = readString(json.fields["distributor_id"]),
                tags = readList(json.fields["tags"]) { value -> readObject(value) { item -> AdminTagInfo.fromJson(item) } },
                skuIds = readList(json.fields["sku_ids"]) { value -> readInt64(value) },
                userType = IncentiveCommonDistActivityUserType.fromJson(json.fields["user_type"]),
                description = readString(json.fields["description"]),
                status = IncentiveCommonDistActivityStatus.fromJson(json.fields["status"]),
                startTime = readInt64(json.fields["start_time"]),
                endTime = readInt64(json.fields["end_time"]),
            )
        }
    }
}
