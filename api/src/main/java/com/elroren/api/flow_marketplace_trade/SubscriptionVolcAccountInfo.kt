/*
 * Maps a Volc account record to and from a BamValue object tree. toJson builds an object with
 * snake_case keys, and the companion fromJson reads the same keys back into a new instance. Every
 * property is nullable and defaults to null. Enum-like status fields are parsed by their own
 * fromJson. account_id, start_at and end_at go through the int64 helpers even though their
 * properties are strings.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Volc account info
 */
data class SubscriptionVolcAccountInfo(
    val accountId: String? = null,
    val isVolcanoProAccount: Boolean? = null,
    val instanceId: String? = null,
    val cozeInstanceStatus: CommonAccountStatus? = null,
    val instanceStatus: CommonInstanceStatus? = null,
    val limitStatus: CommonInstanceLimitStatus? = null,
    val volcanoUserType: CommonVolcanoUserType? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val periodPackInstanceId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson, or that value is silently dropped on a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "account_id" to bamInt64NumberOrNull(accountId),
            "is_volcano_pro_account" to bamValueOrNull(isVolcanoProAccount),
            "instance_id" to bamValueOrNull(instanceId),
            "coze_instance_status" to bamValueOrNull(cozeInstanceStatus),
            "instance_status" to bamValueOrNull(instanceStatus),
            "limit_status" to bamValueOrNull(limitStatus),
            "volcano_user_type" to bamValueOrNull(volcanoUserType),
            "start_at" to bamInt64NumberOrNull(startAt),
            "end_at" to bamInt64NumberOrNull(endAt),
            "period_pack_instance_id" to bamValueOrNull(periodPackInstanceId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionVolcAccountInfo? {
            // A null object gives a null result rather than an instance with every field null.
            if (json == null) return null
            // The enum fields get the raw field value, so each enum's fromJson decides how unknown
            // or absent codes are handled.
            return SubscriptionVolcAccountInfo(
                accountId = readInt64(json.fields["account_id"]),
                isVolcanoProAccount = readBoolean(json.fields["is_volcano_pro_account"]),
                instanceId = readString(json.fields["instance_id"]),
                cozeInstanceStatus = CommonAccountStatus.fromJson(json.fields["coze_instance_status"]),
                instanceStatus = CommonInstanceStatus.fromJson(json.fields["instance_status"]),
                limitStatus = CommonInstanceLimitStatus.fromJson(json.fields["limit_status"]),
                volcanoUserType = CommonVolcanoUserType.fromJson(json.fields["volcano_user_type"]),
                startAt = readInt64(json.fields["start_at"]),
                endAt = readInt64(json.fields["end_at"]),
                periodPackInstanceId = readString(json.fields["period_pack_instance_id"]),
            )
        }
    }
}
